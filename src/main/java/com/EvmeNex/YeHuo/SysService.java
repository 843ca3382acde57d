/*
 * Keeps a foreground service running that turns stored and fixed-time push messages into
 * status-bar notifications. onStartCommand saves the push switch and any new push from its intent
 * through PushRelaxUtils. The once-a-minute time-tick receiver calls onTimeTick, which checks
 * isopen and canPush and picks at most one message per tick. The handler then passes that message
 * to push, which parses it and posts it through notifi. Receivers are added in onCreate and
 * onStartCommand and removed in onDestroy.
 */
package com.EvmeNex.YeHuo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.format.Time;

import com.EvmeNex.BigHeadBattle.egame.R;
import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Utils.EvmeNexUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SysService extends Service
{
	private static final String TAG = "SysService";

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
	    if (intent != null)
	    {
	        // -1 is returned when the extra is absent, so only an explicit 0 or 1 changes the
	        // stored switch and any other value leaves it as it was.
	        int pushSwitch = intent.getIntExtra("PushSwitch", -1);
	        if (pushSwitch == 0)
	        {
	           PushRelaxUtils.getInstance(this).commit("PushSwitch", false);
	        }
	        else if (pushSwitch == 1)
	        {
	           PushRelaxUtils.getInstance(this).commit("PushSwitch", true);
	        }
	        
	        String pushString = intent.getStringExtra("Push");
	        if (null != pushString && !pushString.equals(""))
	        {
	            String[] str = pushString.split(";");
	            // Push strings have the form id;delayMinutes;title;content. onTimeTick only scans
	            // ids 1 to 9, so other ids are stored but never sent. A push whose delay is not a
	            // whole number is dropped.
	            if (str.length >= 4 && str[1].matches("[-+]?\\d{1,18}"))
	            {
	                //将推送存入缓存
	                PushRelaxUtils.getInstance(this).commit("Push" + str[0], pushString);
	                // The stored time is absolute: now plus the delay in milliseconds, so a delay
	                // of 30 gives now + 1,800,000 ms. A later push with the same id overwrites
	                // both keys.
	                PushRelaxUtils.getInstance(this).commit("Push" + str[0] + "Time", System.currentTimeMillis() + Long.parseLong(str[1]) * 60 * 1000);
	                EvmeNexUtils.Debug_e(TAG, "------onStartCommand Push:" + str[0] + " pushString:" + pushString);
	            }
	        }
	    }
		
		// Runs on every start, but the receiversRegistered guard means the receivers are only
		// registered once.
		register();
		// With START_STICKY the system may restart the service with a null intent, which is why
		// the intent is checked before it is read.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----onDestroy");
		super.onDestroy();
		unregister();
		stopForeground(true);
	}

	@Override
	public void onCreate()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----onCreate");
		super.onCreate();

		setForeground();
		register();
	}

	/**
	 * True from register until unregister, so repeated register calls do nothing and unregister
	 * never removes receivers that were not added.
	 */
	private boolean receiversRegistered = false;
	private BroadcastReceiver receive_Screen = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// This receiver is only registered for SCREEN_ON and SCREEN_OFF, so any action other
			// than SCREEN_ON means the screen went off.
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
			{
				onScreenWakeup();
			}
			else
			{
				onScreenSleep();
			}
		}
	};

	/**
	 * ACTION_TIME_TICK is delivered once a minute, and only to receivers registered at runtime
	 * like this one.
	 */
	private BroadcastReceiver receive_Time_tick = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			onTimeTick();
		}
	};

	// 以一个空的Notification将服务置于前台
	private void setForeground()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----setForeground");
		Notification note = new Notification(0, null, System.currentTimeMillis());
		note.flags |= Notification.FLAG_NO_CLEAR;
		// startForeground needs a non-zero id; the notification keeps the service in the
		// foreground until stopForeground in onDestroy.
		startForeground(0x2a, note);
	}

	private void register()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----register");
		if (!receiversRegistered)
		{
			IntentFilter intentFilter_Screen = new IntentFilter();
			intentFilter_Screen.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter_Screen.addAction(Intent.ACTION_SCREEN_OFF);
			IntentFilter intentFilter_Time_Tick = new IntentFilter(Intent.ACTION_TIME_TICK);

			registerReceiver(receive_Screen, intentFilter_Screen);
			registerReceiver(receive_Time_tick, intentFilter_Time_Tick);
			receiversRegistered = true;
		}
	}

	private void unregister()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----unregister");
		if (receiversRegistered)
		{
			unregisterReceiver(receive_Screen);
			unregisterReceiver(receive_Time_tick);
			receiversRegistered = false;
		}
	}

	protected void onScreenWakeup()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----onScreenWakeup");
	}

	protected void onScreenSleep()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----onScreenSleep");
	}

	private Intent getIntent(){
		Intent resultIntent;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
			resultIntent = new Intent(Intent.ACTION_MAIN, null);
			resultIntent.setPackage(packageInfo.packageName);
			List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(resultIntent, 0);
			ResolveInfo resolveInfo = resolveInfoList.iterator().next();
			if (resolveInfo != null) {
				String pkg= resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				resultIntent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName(pkg, className);
				
				resultIntent.setComponent(cn);
				return resultIntent;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		resultIntent = new Intent(this, Agent.class);
		return resultIntent;
	}
	
	/**
	 * Fetched on the first notifi call and reused afterwards.
	 */
	NotificationManager notificationManager = null;

	/**
	 * Reusing an id replaces the earlier notification with that id, so each stored slot and each
	 * fixed message (100 to 102) shows at most one notification. Every tap opens Agent through the
	 * same request code 0.
	 */
	protected void notifi(int id, int iconRes, String m_Title, String m_ContentTitle, String m_Content)
	{
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		}
		
		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setClass(this, Agent.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		PendingIntent m_PendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		
		Notification m_Notification = new Notification();
		m_Notification.icon = iconRes;
		m_Notification.tickerText = m_Title;
		m_Notification.defaults = 0;
		m_Notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Sets the expanded title and text and attaches the tap intent; FLAG_AUTO_CANCEL removes
		// the notification once it is tapped.
		m_Notification.setLatestEventInfo(SysService.this, m_ContentTitle, m_Content,
				m_PendingIntent);
		notificationManager.notify(id, m_Notification);
	}

	/**
	 * Static, so it is shared by the whole class; while it is true onTimeTick sends nothing,
	 * including the fixed-time messages.
	 */
	public static boolean isopen = false; // 是否正在开展游戏
	protected void onTimeTick()
	{
		EvmeNexUtils.Debug_e(TAG, "SysService----onTimeTick1：isopen："+ isopen);
		if (isopen)
		    return;
		
		if (!canPush())
		    return;
		
		// HHmm gives a 24-hour four-digit time, so 8 pm formats as 2000. A matching slot returns
		// early, and stored pushes wait for a later tick. The 0700 slot gets past canPush because
		// hour 7 is allowed.
		SimpleDateFormat f = new SimpleDateFormat("HHmm");
		Date currDate = new Date();
		String date = f.format(currDate);
		EvmeNexUtils.Debug_e(TAG, "SysService----onTimeTick2："+ date);
		if (date != null)
		{
			if (date.equals("0700"))
			{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "100;0;大头儿子叫你起床！;点击领取签到奖励>>>";
				handler.sendMessage(msg);
				return;
			}
			else if (date.equals("1200"))
			{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "101;0;小伙伴开黑了！;有一个好友@你";
				handler.sendMessage(msg);
				return;
			}
			else if (date.equals("2000"))
			{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = "102;0;开服有好礼！;点击进行闯关>>>";
				handler.sendMessage(msg);
				return;
			}
		}
		
		// Slots 1 to 9 are scanned in order and only the first due one is sent on each tick; the
		// rest wait for later ticks. A missing Time key defaults to currTime, so the difference is
		// 0 and the slot is not due.
		long currTime = System.currentTimeMillis();
		for (int i = 1; i < 10; i++)
		{
		    String spKeyString = "Push" + String.valueOf(i);
	        String tStr = PushRelaxUtils.getInstance(this).getStringValueFromSp(spKeyString, "");
	        long time2 = PushRelaxUtils.getInstance(this).getLongValueFromSp(spKeyString + "Time", currTime);
	        EvmeNexUtils.Debug_e(TAG, "SysService------onTimeTick3:" + tStr
	                + " currTime:" + currTime + " time2:" + time2 + " spKeyString:" + spKeyString);
	        if (!"".equals(tStr) && ((currTime - time2) > 0))
	        {
	            String[] str = tStr.split(";");
	            EvmeNexUtils.Debug_e(TAG, "SysService------可以推送  onTimeTick4" + str);
	            // Clearing the text before sending stops the same push from firing on the next
	            // tick; the old Time key is left in place.
	            PushRelaxUtils.getInstance(this).commit(spKeyString, "");
	            Message msg = new Message();
	            msg.what = 0;
	            msg.obj = tStr;
	            handler.sendMessage(msg);
	            break;
	        }
		}
	}

    /**
     * Only the id, title and content fields are used here; the delay was already applied when the
     * push was stored. A non-numeric id falls back to 0, and the title serves as both ticker and
     * content title.
     */
    private void push(String pushMessage){
        String[] str = pushMessage.split(";");
        if (str.length < 4)
        {
            EvmeNexUtils.Debug_e(TAG, "str length less than 4!!!!  :" + pushMessage);
            return;
        }
        
        EvmeNexUtils.Debug_e(TAG, "SysService----push");
        EvmeNexUtils.Debug_e(TAG, "contentTitle:" + str[2]);
        EvmeNexUtils.Debug_e(TAG, "contentText:" + str[3]);
        
        String m_Title = str[2];
        String m_Content = str[3];
        int id = 0;
        try {
            id = Integer.valueOf(str[0]);
        } catch (Exception e) {
        }
        notifi(id, R.drawable.app_icon, m_Title, m_Title, m_Content);
    }
    
	/**
	 * Created during field setup on the service's main thread, so messages are handled there, in
	 * the order onTimeTick sends them.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					String pushMessage = (String) msg.obj;
					push(pushMessage);
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * The switch defaults to false, so nothing is sent until an intent has set PushSwitch to 1.
	 */
	private boolean canPush(){
	    //首先判断推送功能开关
        if (!PushRelaxUtils.getInstance(this).getBooleanValueFromSp("PushSwitch", false))
        {
            EvmeNexUtils.Debug_e(TAG, "Push开关关闭");
            return false;
        }
        
        //获取当前小时
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        // Blocks hours 0 through 6, meaning 00:00 to 06:59 local time.
        if ((hour >= 0) && (hour <= 6))
        {
            //每天晚上12点到早上7点不进行推送操作
            return false;
        }

        return true;
	}
}
