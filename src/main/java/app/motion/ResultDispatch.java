package app.motion;

import adas.swig.DetectorOutput;

	/**
	 * Delivers one detector result to the monitor's listener on the main thread.
	 */
	class ResultDispatch implements Runnable{
		final DetectorOutput result;
		final SampleLoop owner;
		ResultDispatch(SampleLoop owner0,DetectorOutput result0){
		owner=owner0;
		result=result0;
		}
		@Override
	public void run() {
		        owner.owner.resultListener.onResult(result);
		            }}
