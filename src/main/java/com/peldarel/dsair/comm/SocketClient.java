/*
 * Keeps one TCP connection, built on Apache MINA, to either the gateway or the cloud server, and
 * routes protocol commands and replies over it. asyncSend encodes a batch of PTLCmdHandler
 * parameters on a worker thread, registers each handler in mCmdHandlers under its command id,
 * writes the batch and schedules a per-command timeout on the main-thread mHandler.
 * messageReceived first writes any status change into the database in one transaction, then
 * completes the matching handler and notifies listeners registered for the result's class. The
 * connection lives in static fields shared by every instance, init replaces the singleton, and
 * sessionClosed reconnects, rediscovering the gateway by broadcast if needed.
 */
package com.peldarel.dsair.comm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.peldarel.dsair.R;
import com.peldarel.dsair.comm.bean.BaseBean;
import com.peldarel.dsair.comm.bean.BaseParam;
import com.peldarel.dsair.comm.bean.BaseResult;
import com.peldarel.dsair.comm.bean.aircon.AirConCapabilityQueryResult;
import com.peldarel.dsair.comm.bean.aircon.AirConStatusChangedResult;
import com.peldarel.dsair.comm.bean.geothermic.GeothermicStatusChangedResult;
import com.peldarel.dsair.comm.bean.hd.HDStatusChangedResult;
import com.peldarel.dsair.comm.bean.system.AckResult;
import com.peldarel.dsair.comm.bean.system.ChangePWParam;
import com.peldarel.dsair.comm.bean.system.CmdTransferParam;
import com.peldarel.dsair.comm.bean.system.HandShakeParam;
import com.peldarel.dsair.comm.bean.system.LoginParam;
import com.peldarel.dsair.comm.bean.ventilation.VentilationStatusChangedResult;
import com.peldarel.dsair.common.Configs;
import com.peldarel.dsair.common.Preferences;
import com.peldarel.dsair.db.DatabaseHelper;
import com.peldarel.dsair.db.dao.AirConDao;
import com.peldarel.dsair.db.dao.AirConSettingDao;
import com.peldarel.dsair.db.dao.GeothermicSettingDao;
import com.peldarel.dsair.db.dao.HDDao;
import com.peldarel.dsair.db.dao.RoomDao;
import com.peldarel.dsair.db.dao.RoomSettingDao;
import com.peldarel.dsair.db.dao.VentilationSettingDao;
import com.peldarel.dsair.db.data.RoomSetting;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.misc.TransactionManager;

import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 与中枢控制器管理.<br>
 */
public class SocketClient extends IoHandlerAdapter {

	/**
	 * Current client; getInstance creates it lazily and init replaces it, and sessionClosed
	 * compares against it to decide whether to reconnect.
	 */
	private static SocketClient instance;
    
	/**
	 * Static, so a client replaced by init and the new one see the same connector and session;
	 * connect and close overwrite and clear them.
	 */
	private static NioSocketConnector connector;
	private static IoSession session;

    /**
     * Fixed at construction, so a new gateway IP takes effect only through a new instance from
     * init.
     */
    private InetSocketAddress address;
    
    /**
     * Values in milliseconds; CONNECT_TIMEOUT bounds connect's wait, and READ_TIMEOUT is how long
     * the asyncSend without a timeout argument waits for a reply before the handler fails.
     */
    public static final long CONNECT_TIMEOUT = 5000L;
    public static final long  READ_TIMEOUT = 15000L;
    public static final long  WRITE_TIMEOUT = 10000L;
    public static final long IDLE_TIME = 60000L;
    
    /**
     * What codes for mHandler; MSG_TIMEOUT carries a command id, MSG_SOCKET_EXCEPTION carries
     * nothing, and the other codes carry the handler to fail.
     */
    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_SEND_FAIL = 2;
    private static final int MSG_NO_NETWORK = 3;
    private static final int MSG_CONNECT_SVR_FAIL = 4;
    private static final int MSG_SOCKET_EXCEPTION = 5;
    
    /**
     * Application context; the no-argument constructor leaves it null.
     */
    private Context context;

    /**
     * ORMLite helper used for the DAO updates in messageReceived and closed by close.
     */
    private DatabaseHelper mHelper;

    // PTL监听者
    private Map<String, List<PTLCmdListener>> mCmdListeners = new HashMap<String, List<PTLCmdListener>>();

    // PTL命令处理器(命令ID, 命令处理器); sends, replies and timeouts reach it from different threads
    private Map<Long, PTLCmdHandler> mCmdHandlers = new ConcurrentHashMap<Long, PTLCmdHandler>();

    // 接收结果池
    private List<BaseResult> resultList = new ArrayList<BaseResult>();

    /**
     * Number of broadcast tries sessionClosed makes when a plain reconnect fails.
     */
    private final int RETRY_CNT = 3;

    /**
     * Runs the blocking work (batched writes, heartbeats, session close and the handshake wait)
     * off the main and I/O threads.
     */
    ExecutorService executor = Executors.newCachedThreadPool();
    
    /**
     * Bound to the main looper, so every onFail callback and toast runs on the UI thread; onFail
     * gets 1 for a timeout and 0 for every other failure.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // The remove makes a timeout and a reply exclusive: if the reply already removed the
            // handler, the delayed message finds null and does nothing.
            case MSG_TIMEOUT:
                // 通信超时 
                PTLCmdHandler handler = mCmdHandlers.remove((Long) msg.obj);
                if (handler != null) {
                	handler.onFail(1);
                }
                break;
			// The write itself failed; asyncSend has already taken the handler out of mCmdHandlers
			// before posting this.
			case MSG_SEND_FAIL:
				if (msg.obj != null) {
					((PTLCmdHandler) msg.obj).onFail(0);
				}
				Toast.makeText(context, R.string.err_send_fail,
						Toast.LENGTH_SHORT).show();
                break;
			// Posted by checkFSMStatus before anything is queued, so the handler was never
			// registered and only needs its failure callback.
			case MSG_NO_NETWORK:
				if (msg.obj != null) {
					((PTLCmdHandler) msg.obj).onFail(0);
				}
				break;
			case MSG_CONNECT_SVR_FAIL:
				if (msg.obj != null) {
					((PTLCmdHandler) msg.obj).onFail(0);
				}
				break;
			// A socket error fails every pending command at once; the map is cleared so the
			// timeouts still queued for those ids find nothing later.
			case MSG_SOCKET_EXCEPTION:
				for (Iterator<PTLCmdHandler> it = mCmdHandlers.values().iterator(); it.hasNext(); ) {
					PTLCmdHandler cmdHandler = it.next();
					cmdHandler.onFail(0);
				}
				mCmdHandlers.clear();
				Toast.makeText(context, R.string.err_socket_exception,Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
    };

    /**
     * Deadline for the handshake ack and the length of the handshake thread's wait, 15 seconds.
     */
    private final long MAX_WAIT_TIME = 15000L;
    
	/**
	 * Used by getInstance when init has not run; context stays null here.
	 */
	private SocketClient() {
		// Gateway mode connects to the stored gateway IP on port 8008; otherwise the fixed server
		// host on port 8001.
		if (Configs.GATEWAY_OR_SERVER) {
			address = new InetSocketAddress(Preferences.getInstance().getGatewayIP(), 8008);
		} else {
            address = new InetSocketAddress("home.hvac-cloud.example", 8001);
		}
        mHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}

	/**
	 * Keeps the application context rather than the caller's, so the long-lived singleton does not
	 * hold an Activity.
	 */
	private SocketClient(Context context) {
        this.context = context.getApplicationContext();
		if (Configs.GATEWAY_OR_SERVER) {
			address = new InetSocketAddress(Preferences.getInstance().getGatewayIP(), 8008);
		} else {
            address = new InetSocketAddress("home.hvac-cloud.example", 8001);
		}
        mHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}

	/**
	 * Lazy and unsynchronized; it does not replace an instance made by init.
	 */
	public static SocketClient getInstance() {
		if (instance == null) {
			instance = new SocketClient();
		}
		return instance;
	}

    /**
     * 连接管理初始化.
     */
    public static void init(Context context) {
        // The first call only creates the client; a later call swaps in a new client, releases the
        // shared connector and session, and then closes the old client, with both statics already
        // null when old.close runs.
        if (instance == null) {
            instance = new SocketClient(context);
        } else {
            SocketClient old = instance;
            // Replaced first, so the old client does not reconnect when its session closes.
            instance = new SocketClient(context);
            if (connector != null) {
            	connector.dispose();
                connector = null;
            }
            if (session != null) {
                session.close();
                session = null;
            }
            
            old.close();
        }
    }
    
	/**
	 * Blocks the caller until the write completes or fails, so it is only called from executor
	 * threads; returns false when no session is open.
	 */
	public boolean send(IoBuffer message) {
		if (session != null) {
            WriteFuture future = session.write(message);
            future.awaitUninterruptibly();
            if (future.isWritten()) {
            	return true;
            } 
		}
		return false;
	}
	
	public boolean send(BaseParam param) {
		if (param != null) {
			return send(param.toBuffer());
		} 
		return false;
	}
	
	/**
	 * Works only because sessionCreated turns on the read operation; blocks until a message
	 * arrives or the read fails, and returns null without a session.
	 */
	public Object receive() {
		if (session != null) {
	        ReadFuture future = session.read();
	        future.awaitUninterruptibly();
	        
	        if (future.isRead()) {
	        	return future.getMessage();
	        } 
		}
		return null;
	}

	/**
	 * Each call builds a fresh connector with this object as handler and the protocol codec, so
	 * every inbound message reaches messageReceived already decoded.
	 */
	public boolean connect() {
		boolean res = false;
        if (address != null) {
            // the connector of a closed session is let go, with its threads
            if (connector != null) {
                connector.dispose();
            }
    		connector = new NioSocketConnector();
            connector.setHandler(this);
            connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new PTLCmdCodecFactory()));
            
            // Waits up to CONNECT_TIMEOUT; on failure the connector is disposed and the old
            // session field is left as it was.
            ConnectFuture future = connector.connect(address);
            future.awaitUninterruptibly();
             
            res = future.isConnected();
            if (res) {
                session = future.getSession();
            } else {
            	connector.dispose();
            }
        }
        return res;
	}
	
	/**
	 * Sends every handler's command in one write; checkFSMStatus fails the whole batch early when
	 * the FSM reports no internet or no server link.
	 */
	public void asyncSend(final PTLCmdHandler... handlers) {
        if (handlers == null || handlers.length == 0) {
        	return;
        }

		if (checkFSMStatus(handlers)) {
            executor.execute(new Runnable() {
                public void run() {
                    // Starts at 1024 bytes and auto-expands, so a large batch grows the buffer
                    // instead of overflowing.
                    IoBuffer buff = IoBuffer.allocate(1024);
                    buff.setAutoExpand(true);
                    
                    for (PTLCmdHandler handler : handlers) {
                        // A null entry ends the task before any write or registration, so no
                        // command in the batch is sent.
                        if (handler == null) {
                            return;
                        }
                        BaseParam param = handler.getParam();
                        // In server mode every command except login and password change is
                        // re-encoded as a CmdTransferParam carrying the original encoded bytes,
                        // which the server forwards; gateway mode sends commands as they are.
                        if (!(param instanceof LoginParam)
                            && !(param instanceof ChangePWParam)
                            && !Configs.GATEWAY_OR_SERVER) {
                            IoBuffer b = handler.getParam().toBuffer();
                            byte[] data = new byte[b.limit()];
                            b.get(data);
                            param = new CmdTransferParam();
                            ((CmdTransferParam)param).setData(data);
                        }
                        buff.put(param.toBuffer());
                    }
                    // Flips the buffer so the write covers exactly the bytes put above.
                    buff.flip();
                    
                    // registered before the write, so a reply that comes at once finds its handler
                    for (PTLCmdHandler handler : handlers) {
                    	// Keyed by command id, so two handlers with the same id overwrite each
                    	// other and only the later one gets the reply.
                    	mCmdHandlers.put(handler.getParam().getCmdId(), handler);
                    }
                    // Timeouts are scheduled only after a successful write, one per command; a
                    // command that gets no reply in 15 seconds fails with code 1.
                    if (send(buff)) {
                    	for (PTLCmdHandler handler : handlers) {
                    		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT,
                    				handler.getParam().getCmdId()), READ_TIMEOUT);
                    	}
                    } else {
                    	// On a failed write every handler is unregistered and gets its own
                    	// send-fail message, which also shows one toast per handler.
                    	for (PTLCmdHandler handler : handlers) {
                    		mCmdHandlers.remove(handler.getParam().getCmdId());
                    		mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND_FAIL, handler));
                    	}
                    }
                }
            });
		}
    }
	
	/**
	 * Same batching as the other asyncSend, but each command's timeout is the given milliseconds
	 * instead of READ_TIMEOUT, and there is no check for null handlers.
	 */
	public void asyncSend(final long timeout, final PTLCmdHandler... handlers) {
        if (handlers == null || handlers.length == 0) {
        	return;
        }
        
        if (checkFSMStatus(handlers)) {
            executor.execute(new Runnable() {
                public void run() {
                    IoBuffer buff = IoBuffer.allocate(1024);
                    buff.setAutoExpand(true);
                    
                    for (PTLCmdHandler handler : handlers) {
                        BaseParam param = handler.getParam();
                        if (!(param instanceof LoginParam)
                            && !(param instanceof ChangePWParam)
                            && !Configs.GATEWAY_OR_SERVER) {
                            IoBuffer b = handler.getParam().toBuffer();
                            byte[] data = new byte[b.limit()];
                            b.get(data);
                            param = new CmdTransferParam();
                            ((CmdTransferParam)param).setData(data);
                        }
                        buff.put(param.toBuffer());
                    }
                    buff.flip();
                    
                    // registered before the write, so a reply that comes at once finds its handler
                    for (PTLCmdHandler handler : handlers) {
                    	mCmdHandlers.put(handler.getParam().getCmdId(), handler);
                    }
                    if (send(buff)) {
                    	for (PTLCmdHandler handler : handlers) {
                    		mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT,
                    				handler.getParam().getCmdId()), timeout);
                    	}
                    } else {
                    	for (PTLCmdHandler handler : handlers) {
                    		mCmdHandlers.remove(handler.getParam().getCmdId());
                    		mHandler.sendMessage(mHandler.obtainMessage(MSG_SEND_FAIL, handler));
                    	}
                    }
                }
            });
		}
	}
	
	/**
	 * Returns true only when the FSM status is neither NO_INTERNET nor FAILED_CONNECTED_WITH_SVR;
	 * otherwise it posts a failure for each handler and returns false.
	 */
	private boolean checkFSMStatus(PTLCmdHandler... handlers) {
        if (FSMWorker.status == FSMStatus.NO_INTERNET) {
            for (PTLCmdHandler handler : handlers) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_NO_NETWORK, handler));
            }
        } else if (FSMWorker.status == FSMStatus.FAILED_CONNECTED_WITH_SVR) {
            for (PTLCmdHandler handler : handlers) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_CONNECT_SVR_FAIL, handler));
            }
        } else {
            return true;
        }
        return false;
    }
	
	/**
	 * Runs on the executor because closing waits for the session; it acts only when a session was
	 * open at the time of the call.
	 */
	public void close() {
		// the session of this call, not one a later init opens before the executor runs
		final IoSession closing = session;
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				if (closing != null) {
					// Drops every queued timeout, so commands still in mCmdHandlers are cleared
					// below without an onFail call.
					mHandler.removeMessages(MSG_TIMEOUT);
					closing.close(true).awaitUninterruptibly();
					session = null;
					connector.dispose();
					mHelper.close();
			        mCmdListeners.clear();
			        mCmdHandlers.clear();
				}
			}
		});
	}

    /**
     * Sends one handshake and holds its executor thread until the ack arrives or 15 seconds pass;
     * an ack later than 15 seconds does not change the FSM status.
     */
    Runnable handShake = new Runnable() {
        @Override
        public void run() {
        	HandShakeParam handShakeParam = new HandShakeParam();
            final long startTime = System.currentTimeMillis();
            SocketClient.getInstance().asyncSend(new PTLCmdHandler(handShakeParam) {
                @Override
                public void ackReceived() {
                    // Measured from when the handshake was queued, so a late ack is ignored and
                    // the status stays as it was.
                    if (System.currentTimeMillis() - startTime <= MAX_WAIT_TIME) {
                        FSMWorker.status = FSMStatus.AUTHORIZED_OK;
                        notifyThread();
                    }
                }
            });
            waitForHandShake();
        }
        
        // Called from the I/O thread that delivers the ack; it locks the same runnable that
        // waitForHandShake waits on.
        public synchronized void notifyThread() {
            notify();
        }
        
        // Ends at the ack's notify or after MAX_WAIT_TIME; an interrupt is only logged.
        public synchronized void waitForHandShake() {
            try {
                wait(MAX_WAIT_TIME);
            } catch (InterruptedException e) {
                Log.e("DS-AIR", e.getMessage());
            }
        }
    };

    /**
     * Applies to each new session before it is used.
     */
    @Override
    public void sessionCreated(IoSession session) throws Exception {
    	SocketSessionConfig cfg = (SocketSessionConfig) session.getConfig();
        // Needed by receive; without it session.read cannot be used.
        cfg.setUseReadOperation(true);
        // Linger zero makes close drop unsent data and reset the connection instead of waiting.
        cfg.setSoLinger(0);
        // MINA reads these two settings in seconds: a 10 second write timeout and a writer-idle
        // event after 60 seconds without a write.
        cfg.setWriteTimeout(10);
        cfg.setWriterIdleTime(60);
    }

    /**
     * Keeps the link alive with a heartbeat whenever the writer-idle period set in sessionCreated
     * passes without a write.
     */
    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        if (IdleStatus.WRITER_IDLE.equals(status)) {
       	    // Posted to the executor because send waits for its own write to finish, which the I/O
       	    // thread running this callback would have to perform itself.
       	    executor.execute(new Runnable() {
				
				@Override
				public void run() {
					// A four-byte frame: header, two zero bytes, ender.
					send(IoBuffer.wrap(new byte[] { BaseBean.HEADER, 0x00, 0x00, BaseBean.ENDER }));
				}
			});
        }
    }
    
    /**
     * Only a SocketException fails the pending commands; other exceptions are ignored here.
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
    	if (cause instanceof SocketException) {
    		mHandler.sendMessage(mHandler.obtainMessage(MSG_SOCKET_EXCEPTION));
    	} 
    }

    /**
     * Called on a MINA I/O thread for each decoded message; the database update runs before any
     * handler or listener sees the result.
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
    	// The codec only produces BaseResult subclasses, so the cast holds for every message.
    	final BaseResult result = (BaseResult) message;

        // All DAO writes for one message share one transaction, so a status change is stored whole
        // or not at all.
        TransactionManager.callInTransaction(mHelper.getConnectionSource(), new Callable<Void>() {
            public Void call() throws Exception {
                if (result instanceof HDStatusChangedResult) {
                    HDDao hdDao = new HDDao(mHelper);
                    hdDao.updateByStatusChangedResult((HDStatusChangedResult) result);
                } else if (result instanceof AirConStatusChangedResult) {
                    AirConStatusChangedResult changedResult = (AirConStatusChangedResult) result;
                    RoomSettingDao roomSettingDao = new RoomSettingDao(mHelper);
                    AirConSettingDao airConSettingDao = new AirConSettingDao(mHelper);
                    // The room setting is looked up by the room number the result carries; an
                    // unknown room or one without an air-con setting changes nothing.
                    RoomSetting roomSetting = roomSettingDao.queryByRoomId(changedResult.getRoom());
                    if ((roomSetting != null) && (roomSetting.getAirConSetting() != null)) {
                        // Each field is copied only when the result carries it, so a partial
                        // update keeps the stored values of the other fields; for example a result
                        // with only mode and set temperature leaves air flow and humidity
                        // untouched.
                        if (changedResult.getAirFlow() != null) {
                            roomSetting.getAirConSetting().setAirFlow(changedResult.getAirFlow());
                        }
                        if (changedResult.getFanDirection1() != null) {
                            roomSetting.getAirConSetting().setFanDirection1(changedResult.getFanDirection1());
                        }
                        if (changedResult.getFanDirection2() != null) {
                            roomSetting.getAirConSetting().setFanDirection2(changedResult.getFanDirection2());
                        }
                        if (changedResult.getHumidity() != null) {
                            roomSetting.getAirConSetting().setHumidity(changedResult.getHumidity());
                        }
                        if (changedResult.getBreathe() != null) {
                            roomSetting.getAirConSetting().setBreathe(changedResult.getBreathe());
                        }
                        if (changedResult.getCurrentTemp() != null) {
                            roomSetting.getAirConSetting().setCurrentTemp(changedResult.getCurrentTemp());
                        }
                        if (changedResult.getMode() != null) {
                            roomSetting.getAirConSetting().setMode(changedResult.getMode());
                        }
                        if (changedResult.getSettedTemp() != null) {
                            roomSetting.getAirConSetting().setSettedTemp(changedResult.getSettedTemp());
                        }
                        if (changedResult.getSwitch() != null) {
                            roomSetting.getAirConSetting().setSwitch(changedResult.getSwitch());
                        }
                        // One update writes all copied fields of the air-con setting together.
                        airConSettingDao.update(roomSetting.getAirConSetting());
                    }
                } else if (result instanceof GeothermicStatusChangedResult) {
                    GeothermicStatusChangedResult changedResult = (GeothermicStatusChangedResult) result;
                    RoomSettingDao roomSettingDao = new RoomSettingDao(mHelper);
                    GeothermicSettingDao geothermicSettingDao = new GeothermicSettingDao(mHelper);
                    RoomSetting roomSetting = roomSettingDao.queryByRoomId(changedResult.getRoom());
                    // Geothermic and ventilation results carry only the switch state, so that is
                    // the only field copied.
                    if ((roomSetting != null) && (roomSetting.getGeothermicSetting() != null)) {
                        if (changedResult.getSwitch() != null) {
                            roomSetting.getGeothermicSetting().setSwitch(changedResult.getSwitch());
                        }
                        geothermicSettingDao.update(roomSetting.getGeothermicSetting());
                    }
                } else if (result instanceof VentilationStatusChangedResult) {
                    VentilationStatusChangedResult changedResult = (VentilationStatusChangedResult) result;
                    RoomSettingDao roomSettingDao = new RoomSettingDao(mHelper);
                    VentilationSettingDao ventilationSettingDao = new VentilationSettingDao(mHelper);
                    RoomSetting roomSetting = roomSettingDao.queryByRoomId(changedResult.getRoom());
                    if ((roomSetting != null) && (roomSetting.getVentilationSetting() != null)) {
                        if (changedResult.getSwitch() != null) {
                            roomSetting.getVentilationSetting().setSwitch(changedResult.getSwitch());
                        }
                        ventilationSettingDao.update(roomSetting.getVentilationSetting());
                    }
                } else if (result instanceof AirConCapabilityQueryResult) {
                    // Capability results update the air-con records, with RoomDao passed so the
                    // DAO can resolve rooms itself.
                    AirConCapabilityQueryResult queryResult = (AirConCapabilityQueryResult) result;
                    AirConDao airConDao = new AirConDao(mHelper);
                    RoomDao roomDao = new RoomDao(mHelper);
                    airConDao.updateByCapabilityQueryResult(roomDao, queryResult);
                }

                return null;
            }
        });

        // Replies are matched to handlers by command id alone, whether or not the id still has a
        // timeout pending.
        long cmdId = result.getCmdId();
        PTLCmdHandler handler = mCmdHandlers.get(cmdId);
        // An ack completes a handler only when it asked for acks; if it does not also expect a
        // result it is removed here, otherwise it stays for the result.
        if (result instanceof AckResult) {
            // 应答结果
            if (handler != null) {
                if (handler.isDoAckRcv()) {
                    handler.ackReceived();
                    if (!handler.isDoResultRcv()) {
                        mCmdHandlers.remove(cmdId);
                    }
                }
            }
        } else {
            if (handler != null) {
                if (handler.isDoResultRcv()) {
                    // In the new protocol a schedule query comes back as pages: each
                    // SYS_QUERY_SCHEDULE_SETTING result is buffered and the handler stays
                    // registered, and SYS_QUERY_SCHEDULE_FINISH delivers the buffer in arrival
                    // order, then resultReceiveSuccess; three pages then FINISH give three
                    // resultReceived calls and one success. A null isNewVersion counts as false,
                    // and any other result completes the handler in one call.
                    if (Configs.isNewVersion != null && Configs.isNewVersion
                        && result.getCmdType() == PTLCmdType.SYS_QUERY_SCHEDULE_FINISH) {
                        // 返回结果结束
                        for (BaseResult baseResult : resultList) {
                            // resultList is one list for all commands, so pages from different
                            // queries would be delivered together.
                            handler.resultReceived(baseResult);
                        }
                        handler.resultReceiveSuccess();
                        resultList.clear();
                        mCmdHandlers.remove(cmdId);
                    } else if (Configs.isNewVersion != null && Configs.isNewVersion
                        && result.getCmdType() == PTLCmdType.SYS_QUERY_SCHEDULE_SETTING) {
                        // 页码返回结果
                        resultList.add(result);
                    } else {
                        // 返回结果成功
                        handler.resultReceived(result);
                        mCmdHandlers.remove(cmdId);
                    }
                }
            }
        }

        // 监听者
        List<PTLCmdListener> list = mCmdListeners.get(result.getClass().getSimpleName());
        // Listeners get every result of their class, whether or not it matched a pending command.
        if (list != null) {
            for (PTLCmdListener listener : list) {
                listener.resultReceived(result);
            }
        }
    }

    /**
     * 注册命令监听者
     * 
     * @param clazz 结果Class
     * @param listener 命令结果监听者
     */
    public void registerCmdListener(Class<? extends BaseResult> clazz, PTLCmdListener listener) {
        // Listeners are keyed by simple class name, so two result classes with the same simple
        // name in different packages share one list; registering a listener twice makes it fire
        // twice.
        List<PTLCmdListener> list = mCmdListeners.get(clazz.getSimpleName());
        if (list == null) {
            list = new ArrayList<PTLCmdListener>();
        }
        list.add(listener);
        mCmdListeners.put(clazz.getSimpleName(), list);
    }

    /**
     * 反注册命令监听者。
     * 
     * @param clazz 结果Class。
     * @param listener 命令结果监听者。
     */
    public void unregisterCmdListener(Class<? extends BaseResult> clazz, PTLCmdListener listener) {
        // Removes the first matching occurrence only; an unknown class or listener changes
        // nothing.
        List<PTLCmdListener> list = mCmdListeners.get(clazz.getSimpleName());
        if (list != null) {
            list.remove(listener);
            mCmdListeners.put(clazz.getSimpleName(), list);
        }
    }

    /**
     * Reconnects only while the app is running and only for the current instance, so a client
     * replaced by init stays closed.
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
    	if (!Configs.isAppFinish && instance == this) {
    	    // First tries the same address again, which also replaces the closed session's
    	    // connector.
    	    boolean connected = connect();
            if (!connected) {
                // When the address no longer answers, the gateway is looked up by broadcast; the
                // result is expected as a two-element array of IP and MAC address.
                String[] ret = new DHCPConnectTool(context).broadcastToGateway();

                // The loop runs at least once and stops at the first non-null answer, making up to
                // three more broadcasts.
                for (int i = 0; i < RETRY_CNT; i++) {
                	ret = new DHCPConnectTool(context).broadcastToGateway();
                	if (ret != null) {
                		break;
                	}
                }
                
                // Saves the found gateway, then init builds a new client whose address comes from
                // the new IP in gateway mode.
                if (ret != null && ret.length == 2) {
                    String gatewayIP = ret[0];
                    String macAddress = ret[1];
                    
                    Preferences p = Preferences.getInstance();
                    p.setGatewayIP(gatewayIP);
                    p.setMacAddress(macAddress);

                    init(context);
                    
                    // Connects through the new instance; on success the handshake runs on the
                    // executor because it blocks up to 15 seconds waiting for its ack.
                    if (getInstance().connect()) {
                    	// 连接服务器成功，发送握手消息; it waits for the ack off the main thread
                    	executor.execute(handShake);
                    }
                }
            }
    	}
    }
}
