package com.veldenia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.veldenia.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs each started intent on one background thread, in arrival order, and dispatches it by action
 * to a registered Action.
 */
public abstract class ActionService extends Service {
  public Handler getHandler() { return _intentHandler; }
  public Logger getLogger() { return _logger; }

  public String getName() { return _name; }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // thread to process incoming intents so that they can block
    HandlerThread thread = new HandlerThread(_name);
    thread.start();
    // The handler is created only here, so onStartCommand and onDestroy depend on onCreate having
    // run first.
    _intentHandler = new IntentHandler(thread.getLooper());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    _intentHandler.getLooper().quit();
  }

  /**
   * This method is responsible for processing the incoming intent. Unlike the default
   * {@link android.app.IntentService}, this process will NOT stopSelf when the message has been
   * processed and must be done manually.
   */
  protected void onHandleIntent(Intent intent) {
    LogUtils.logIntent(_logger, intent);
    if (intent == null)
      return;

    final String action = intent.getAction();
    final Action actionHandler = _actionMap.get(action);
    _logger.debug("action {} => {}", action, actionHandler);
    // An intent whose action has no registered handler is dropped without error.
    if (actionHandler == null)
      return;

    // A failing action is logged and swallowed, so the handler thread keeps serving later intents.
    try {
      actionHandler.onHandleIntent(intent);
    } catch (Exception e) {
      _logger.error("{}", e);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // send intents to the handler to process one at a time
    final Message msg = _intentHandler.obtainMessage();
    // startId travels with the message but is never read, so nothing here stops the service after
    // the work is done.
    msg.arg1 = startId;
    msg.obj = intent;
    _intentHandler.sendMessage(msg);

    // START_STICKY unless a subclass changes _startFlag.
    return _startFlag;
  }

  protected void setName(String name) {
    _name = name;
  }

  public interface Action {
    void onHandleIntent(Intent intent) throws Exception;
  }

  public ActionService(String name) {
    setName(name);
  }

  protected volatile IntentHandler _intentHandler;
  protected int _startFlag = START_STICKY;
  protected Map<String, Action> _actionMap = new HashMap<String, Action>();
  private Logger _logger = LoggerFactory.getLogger(getClass());
  protected String _name;

  private final class IntentHandler extends Handler {
    public IntentHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      final Intent intent = (Intent)msg.obj;
      onHandleIntent(intent);
    }
  }
}
