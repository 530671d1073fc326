/*
 * Runnable posted to the main looper so the result listener receives each DetectorOutput on the
 * main thread.
 */
package app.motion;

import adas.swig.DetectorOutput;

	class ResultDispatch implements Runnable{
		final DetectorOutput result;
		final SampleLoop owner;
		ResultDispatch(SampleLoop owner,DetectorOutput result){
		this.owner=owner;
		this.result=result;
		}
		@Override
	public void run() {
		        owner.owner.resultListener.onResult(result);
		            }}
