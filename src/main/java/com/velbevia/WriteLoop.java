/*
 * Thread body for a session's writer: runs writeLoop and logs any exception, doing no close
 * itself.
 */
package com.velbevia;

import android.util.Log;

/**
 * Runs the write loop of a relay session on its own thread.
 * @see TcpRelay.RelaySession#writeLoop()
 */
class WriteLoop implements Runnable {
  final TcpRelay.RelaySession session;

  WriteLoop(TcpRelay.RelaySession session) {
    this.session = session;
  }

  @Override
  public void run() {
    try {
      session.writeLoop();
    } catch (Exception e) {
      Log.w(session.tag, "writeLoop error:" + e);
    }
    Log.d(session.tag, "write thread exited");
  }
}
