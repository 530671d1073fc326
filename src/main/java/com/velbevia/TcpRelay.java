/*
 * Bridges local TCP sockets and the USB packet link, naming each connection by a session id
 * carried in the packet sequence field. mapPort opens a loopback listener per remote port; each
 * accepted socket becomes a RelaySession that asks the peer to connect and waits for its reply. A
 * packet with an unknown id instead creates a session that connects to a local port and replies.
 * Each live session runs a reader thread sending socket data as packets and a writer thread
 * draining received data into the socket, with command 21 pausing the sender.
 */
package com.velbevia;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Relays TCP connections over the USB packet link, in both directions.
 */

public class TcpRelay implements Protocol.PacketListener {
  /**
   *  One relayed TCP connection.<br/>
   *  Reads from the local tcp socket and sends data packets over usb, and writes
   *  data received from usb back to the socket.
   *  
   *  <p>Commands exchanged with the peer:<br/>
   *  10 = connect request<br/>
   *  11 = connect reply<br/>
   *  20 = data, no reply<br/>
   *  21 = overflow state, no reply<br/>
   *  30 = close, no reply.
   */
  final class RelaySession implements Runnable {
    /**
     * The local tcp socket of this session.
     */
    private Socket socket;
    final String tag;

    /**
     * Data from the peer waits here for the writer thread; its monitor also guards peerOverflow
     * and overflowSent and is the wait/notify object for both session threads.
     */
    final DataBuffer writeBuffer = new DataBuffer(512 * 1024);
    /*
     * Relay sessions are identified by localPort.
     */
    int localPort;
    /**
     * -1 marks a session opened by the peer, which run() uses to skip requestConnect.
     */
    int remotePort;
    InputStream inStream;
    OutputStream outStream;
    /**
     * Null until the peer replies; 0 means connected, and close sets -404 to wake a waiting
     * requestConnect. Guarded by this session's monitor.
     */
    Integer connectResult;

    /**
     * whether peer have overflow
     */
    boolean peerOverflow;

    /**
     * whether buffer are full, and whether need notice peer to stop send data
     */
    boolean overflowSent;

    /**
     * Session for a connection accepted by a local listener.
     * The peer is asked to connect to remotePort before data is relayed.
     * 
     * @param socket accepted socket
     * @param remotePort port the peer should connect to
     */
    public RelaySession(Socket socket, int remotePort) {
      this.socket = socket;
      // The client's ephemeral port becomes the session id sent to the peer as the packet
      // sequence.
      this.localPort = ((InetSocketAddress)socket.getRemoteSocketAddress()).getPort();
      this.remotePort = remotePort;
      tag = "VELBEVIA_" + this.localPort;

      Log.d(tag, "Local Port " + localPort + " Remote Port " + this.remotePort +
          " relay Created " + " mInStream " + inStream + " mOutStream =" + outStream);
    }

    /**
     * Session opened by the peer; the socket is created on its first command.
     * @param localPort relay local id
     */
    public RelaySession(int localPort) {
      this.localPort = localPort;
      this.remotePort = -1;
      tag = "VELBEVIA_" + this.localPort;
      Log.e(tag, "Remote connect Port " + localPort);
    }

    /**
     * common ending for both case that socket is closed
     * bidirectional
     */
    private void close(boolean reply) {
      Log.d(tag, "Socket closed:" + localPort + " noticePeer:" + reply);
      synchronized (relayByPort) {
        if (relayByPort.get(localPort) == this) // a new session may have taken the port
          relayByPort.remove(localPort);
        Log.d(tag, "Delete " + localPort + ", now size=" + relayByPort.size());
      }
      boolean needEnd = false;

      synchronized (this) {
        // Wakes requestConnect at once instead of letting it wait out its deadline.
        if (connectResult == null) {
          connectResult = -404;
          this.notifyAll();
        }
        // Only the first close sees a socket, so a repeated or concurrent close sends no second
        // close packet.
        if (socket != null) {
          needEnd = true;
        }
        ByteUtils.closeQuietly(inStream);
        ByteUtils.closeQuietly(outStream);
        ByteUtils.closeQuietly(socket);
        socket = null;
        inStream = null;
        outStream = null;
      }
      synchronized (writeBuffer) {
        // Clearing the flag and notifying releases the reader blocked on peer overflow and the
        // writer waiting for data; both then find their stream or socket null and exit.
        peerOverflow = false;
        writeBuffer.notifyAll();
      }
      //avoid repeat call again
      if (needEnd && reply)
        sendClose();
    }

    /**
     * Handles the first command of a session opened by the peer: connects to the
     * requested local port and replies with the result.
     *
     * @return whether it is Success
     */
    private boolean connectToPeer(Packet first_cmd) {
      // Any other first packet is refused, and onPacket then tells the peer to close.
      if (first_cmd.type != 10) {
        Log.e(tag, "bad first command:" + first_cmd.type);
        return false;
      }
      if (socket != null) {
        Log.e(tag, "already created socket");
        return false;
      }
      // The first payload int is the local port the peer wants reached.
      final int port = ByteUtils.readInt(first_cmd.payload, 0);

      socket = new Socket();
      final byte[] buf = new byte[64];
      try {
        socket.connect(new InetSocketAddress("127.0.0.1", port), CONNECT_TIME_OUT);
        inStream = socket.getInputStream();
        outStream = socket.getOutputStream();
        // Reply 11 carries 0 here and -1 on failure; a requesting session retries on any value but
        // 0.
        int send_len = Packet.writeHeaderWithSequence(buf, (byte) 11, localPort, 0);
        usbSender.write(buf, send_len);
        Log.d(tag, "peer remote port " + localPort + " connect to " + port);
        return true;
      } catch (Exception e) {
        Log.w( tag, "exception when connect port:" +
            port + ", error:" + e);
        int send_len = Packet.writeHeaderWithSequence(buf, (byte) 11, localPort, -1);
        try {
            usbSender.write(buf, send_len);
        } catch (Exception e1) {
          // ignore since close is called.
        }
        // The socket is already set, so close(true) also sends a close packet to the peer.
        close(true);
      }
      return false;
    }

    private static final int MAX_RETRIES = 10;
    /**
     * One deadline shared by all attempts, not one per attempt.
     */
    private static final int MAX_WAIT_MS = 10000;

    private static final int CONNECT_TIME_OUT = 2000;

    /**
     * send command to peer and try to connect to socket in remote
     * @return if remote have reply success
     */
    private boolean requestConnect() throws InterruptedException {
      final byte[] buf = new byte[64];

      final long startTime = SystemClock.uptimeMillis();
      final long endTime = startTime + MAX_WAIT_MS;
      int retries = 0;
      boolean success = false;
      while (retries < MAX_RETRIES) {
        // Each attempt resends command 10 with this session's id and the port the peer should
        // reach.
        int send_len = Packet.writeHeaderWithSequence(buf, (byte) 10, localPort, remotePort);
        usbSender.write(buf, send_len);
        Log.d(tag, "Send Connect Command to mRemoteListenPort = " + remotePort);

        // wait for the connect reply until the deadline
        synchronized (this) {
          // Looping rechecks the result after spurious wakeups and shortens each wait to what
          // remains of the shared deadline.
          while (connectResult == null) {
            long remaining = endTime - SystemClock.uptimeMillis();
            if (remaining <= 0) {
              break;
            }
            this.wait(remaining);
          }
        }

        if (connectResult == null) {
          Log.w(tag, "peer connect not response");
          break;
        }
        if (connectResult.intValue() == 0) {
          success = true;
          break;
        }
        if (connectResult.intValue() == -404) {
          break; // closed while waiting
        }

        // E.g. replies of -1, -1, then 0 succeed after two retries and two one-second sleeps; if
        // the deadline passes meanwhile, the next wait ends at once and the attempt fails.
        retries++;
        Log.w(tag,
          "peer connect ret:" + connectResult + ",retry " + retries);
        connectResult = null;

        ByteUtils.sleepMillis(1000);
      }
      return success;
    }

    /**
     * With its own writer thread, handlePacket only buffers data, so the thread delivering USB
     * packets never blocks on a socket write.
     */
    private void startWriter() {
      new Thread(new WriteLoop(this), tag + "_write").start();
    }

    /**
     * loop take data from buffer and write to socket
     */
    final void writeLoop() throws IOException {
      byte[] buffer = new byte[4096];
      while (socket != null) {
        int count = 0;
        synchronized (writeBuffer) {
          // A single wait, then a recheck: wakeups come from new data, close, or a resume from the
          // peer, and the outer loop ends once close nulls the socket.
          if (writeBuffer.size() == 0) {
            try {
              writeBuffer.wait();
            } catch (InterruptedException e) {
              // probably interrupt by .close(), see if we will go out from loop
            }
          }
          if (writeBuffer.size() > 0) {
            count = writeBuffer.read(buffer);
          }
        }
        if (count > 0) {
          // Writing outside the lock lets handlePacket keep appending while the socket write
          // blocks.
          outStream.write(buffer, 0, count);
        }
        // notify peer we have empty space
        synchronized (writeBuffer) {
          // Hysteresis: a pause is requested at 419430 buffered bytes and lifted only after
          // draining to 262144, so the peer is not toggled on every chunk.
          if (writeBuffer.size() <= LOCAL_BUF_LOW && overflowSent) {
            overflowSent = false;
            sendOverflow(false);
          }
        }
      }
    }

    public void startRelay() {
      new Thread(this , "RelaySocket:" + localPort).start();
    }

    public void handlePacket(Packet packet) {
      switch (packet.type) {
        case 11:
          synchronized (this) {
            connectResult = ByteUtils.readInt(packet.payload, 0);
            this.notifyAll();
            Log.d(tag, "Got Connect Reply on Port:" + packet.sequence);
          }
          break;
        case 20:
          synchronized (writeBuffer) {
            writeBuffer.write(packet.payload, 0, packet.size);
            // overflowSent makes the pause request go out once per crossing of the high mark.
            if (writeBuffer.size() >= LOCAL_BUF_HIGH && !overflowSent) {
              overflowSent = true;
              sendOverflow(true);
            }
            writeBuffer.notifyAll();
          }
          break;
        case 21:
          final int value = ByteUtils.readInt(packet.payload, 0);
          synchronized (writeBuffer) {
            peerOverflow = value != 0;
            Log.d(tag, "got peer overflow:" + peerOverflow);
            // Only a resume wakes the reader, which waits in run() while peerOverflow is set.
            if (!peerOverflow) {
              writeBuffer.notifyAll();
            }
          }
          break;
        case 30: // just close
          Log.d(tag, "Got Close Command on Port " + packet.sequence);
          // false because the peer already closed, so no close packet is echoed back.
          close(false);
          break;
      }
    }

    /**
     * Four fifths of the 512 KiB buffer, 419430 bytes after integer division; the low mark is
     * half, 262144 bytes.
     */
    static final int LOCAL_BUF_HIGH = 512 * 1024 * 4 / 5;
    static final int LOCAL_BUF_LOW = 512 * 1024 / 2;


    /**
     * Runs while the writeBuffer lock is held; a failing USB write propagates, and onPacket then
     * closes the session.
     */
    void sendOverflow(boolean b) {
      byte[] buf = new byte[16];
      int send_len = Packet.writeHeaderWithSequence(buf, (byte) 21, localPort, b ? 1 : 0);
      Log.d(tag, "send overflow " + b);
      usbSender.write(buf, send_len);
    }

    void sendClose() {
      // Header-only packet; write failures are swallowed since this runs during teardown.
      byte[] buf = new byte[12];
      int send_len = Packet.writeHeader(buf, (byte) 30, localPort);
      Log.d(tag, "Send Close Port " + localPort + " command to Peer");
      try {
        usbSender.write(buf, send_len);
      } catch (Exception ignore) {
      }
    }

    /**
     * thread to read from tcp socket, then construct the packet and write it to usb.
     */
    @Override
    public void run() {
      int count = -1;
      try {
        // Listener sessions need the peer's acceptance first; returning early still runs
        // close(true) in finally.
        if (remotePort != -1) {
          // session from a local listener: the peer has to connect first
          if (!requestConnect()) {
            return;
          }
          // Streams are taken only after the peer confirms, so no local data is read before the
          // far side exists.
          inStream = socket.getInputStream();
          outStream = socket.getOutputStream();

          Log.d(tag,
            "establiseRemoteConnection Connectted " + localPort + " => " + remotePort);
        }
        startWriter();

        // The first 12 bytes are left for the header, so each read lands as payload and the whole
        // packet goes out in one write of at most 4096 bytes.
        byte[] packet_buffer = new byte[4096];
        int bufferLimit = packet_buffer.length;
        while (inStream != null) {
          count = inStream.read(packet_buffer, 12, bufferLimit - 12);
          if (count <= 0)
            break;
          Packet.writeHeaderWithLength(packet_buffer,
              (byte) 20, localPort, count);
          usbSender.write(packet_buffer, count + 12);
          synchronized (writeBuffer) {
            // After each packet, sending stops while the peer has asked to pause.
            while (peerOverflow)
              writeBuffer.wait();
            count = 0;
          }
        }
        Log.d(tag, "read return " + count);
      } catch (Exception e) {
        Log.w( tag, "socket read run error:" + e);
      } finally {
        // Every exit of the reader, including a failed connect or a read error, tears down the
        // session and notifies the peer.
        close(true);
        Log.d(tag, "thread exited:" + localPort);
      }
    }

    @Override
    public String toString() {
      return "Id:" + localPort + ",R:" + remotePort + ",S=" + socket + ",ConRet:" + connectResult;
    }
  }

  private class ListenThread extends Thread {
    private final ServerSocket serverSocket;
    private final int remotePort;
    private final int localPort;

    public ListenThread(ServerSocket serverSocket, int remotePort, int localPort) {
      this.serverSocket = serverSocket;
      this.remotePort = remotePort;
      this.localPort = localPort;

      Log.d(TAG, "ListenThread Created mLocalPort = " + this.localPort + " mRemotePort = " + remotePort);
    }

    @Override
    public void run() {
      Log.d(TAG, "ListenThread port = " + localPort + " start listened");
      while (true) {
        Socket socket;
        try {
          socket = serverSocket.accept();
        }
        catch (IOException e) {
          Log.e(TAG, "ServerSocket accept Error ", e);
          continue;
        }
        RelaySession relay = new RelaySession(socket, remotePort);
        synchronized (relayByPort) {
          // A new client reusing an existing id replaces that session; the old one is closed, with
          // notice to the peer, before the new one is stored.
          RelaySession exist = relayByPort.get(relay.localPort);
          if (exist != null) {
            Log.w(TAG, "Exist socket:" + exist);
            exist.close(true);
          }
          relayByPort.put(relay.localPort, relay);
        }
        Log.d(TAG, "got connection Local RemoteConnectPort = " + relay.localPort + " => LocalListenPort = " + localPort + " => Remote RemotePort = " + relay.remotePort);
        relay.startRelay();
      }
    }
  }
	
	private static final String TAG = "VELBEVIA";

	/**
	 * Local listen port opened for a remote port.
	 */
	private final static class PortMapping {
		int localPort;
		int remotePort;
		
		public PortMapping(int localPort, int remotePort) {
			this.localPort = localPort;
			this.remotePort = remotePort;
		}
	}

	private Protocol.PacketSink usbSender;
	
	/**
	 * Keyed by remote port; its monitor also serializes opening, so concurrent mapPort calls for
	 * one port open a single listener.
	 */
	private final SparseArray<PortMapping> listenerByPort = new SparseArray<PortMapping>();

	/**
	 * Live sessions keyed by session id, the packet sequence field.
	 */
	private final SparseArray<RelaySession> relayByPort = new SparseArray<RelaySession>();

	private static TcpRelay instance;

	/**
	 * try bind a fixed port for some remote ports, or a dynamicly allocated port<br/>
	 *
	 * @param remotePort port we wanna connect to
	 * @return mapping to the local listen port, or null on failure
	 */
	private PortMapping openListener(int remotePort) {
		ServerSocket serverSocket;
		try {
			int mappedPort = 0;
			// These three ports prefer the port plus 10000, e.g. 23 listens on 10023; others pass
			// 0 so the system picks a free port.
			if (remotePort == 23 || remotePort == 16888 || remotePort == 21) {
				mappedPort = remotePort + 10000;
				Log.d(TAG, "port " + remotePort + ", perfer listen port:" + mappedPort);
			}
			try {
				// Bound to loopback only; a backlog of 0 selects the default queue length.
				serverSocket = new ServerSocket(mappedPort, 0, InetAddress.getByName("127.0.0.1"));
			} catch (Exception e) {
				Log.e(TAG, "Error when bind special port:" + mappedPort + ",err:" + e);
				// Falls back to a system-chosen port when the preferred one is taken; a failure
				// here returns null.
				serverSocket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
			}
			int localPort = serverSocket.getLocalPort();
			PortMapping pm = new PortMapping(localPort, remotePort);
			Log.i(TAG, "map listen remote " + remotePort + " to " + localPort);
			new ListenThread(serverSocket, remotePort, localPort).start();
			return pm;
		}
		catch (Exception e) {
			Log.e(TAG, "Error when createListenerSocket", e);
		}
		return null;
	}
	
	public static TcpRelay getInstance() {
	  if (instance == null) {
	    instance = new TcpRelay();
	  }
	  return instance;
	}

	/**
	 * Opens, or reuses, a local listener for the given remote port.
	 *
	 * @param host ip to relay
	 * @param port port we wanna connect to
	 * @return local address which mapped to, or null when no listener could be opened
	 */
	public String mapPort(String host, String port) {
		int p = Integer.parseInt(port);
		PortMapping pm;
		synchronized (listenerByPort) {
			pm = listenerByPort.get(p);
			if (pm == null) {
				pm = openListener(p);
				if (pm != null)
					listenerByPort.put(p, pm);
			}
		}
		return pm == null ? null : "127.0.0.1:" + pm.localPort;
	}
	
	/**
	 * @param context application context
	 */
	void init(Context context, Protocol.PacketSink usbHost) {
		this.usbSender = usbHost;
	}

	@Override
	public void onPacket(Packet bp) {
		RelaySession s = null;
		try {
			synchronized (relayByPort) {
				s = relayByPort.get(bp.sequence);
			}
			// An unknown id means the peer opens a session; it is registered before its reader
			// starts, so later packets find it.
			if (s == null) {
				RelaySession created = new RelaySession(bp.sequence);
				if (created.connectToPeer(bp)) {
					synchronized (relayByPort) {
						relayByPort.put(bp.sequence, created);
					}
					created.startRelay();
				}
				else {
					// A failed open is answered with a close packet, unless the packet was itself
					// a close.
					if (bp.type != 30)
						created.sendClose();
				}
			}
			else {
				s.handlePacket(bp);
			}
		}
		catch (Exception e) {
			// Any handling failure closes the existing session and notifies the peer.
			Log.w(TAG, "onUSBDataReceived error:", e);
			if (s != null) {
			  s.close(true);
			}
		}
	}

	@Override
	public void onReset() {
		synchronized (relayByPort) {
			Log.i(TAG, "onUSBReset ,map size=" + relayByPort.size());
			// close removes its own entry, so the loop shrinks the map to empty; the monitor is
			// reentrant, so close can lock relayByPort again on this thread.
			while (relayByPort.size() != 0) {
				relayByPort.valueAt(0).close(true);
			}
		}
	}
}
