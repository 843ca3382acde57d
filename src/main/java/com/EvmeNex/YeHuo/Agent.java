/*
 * Runs as the Unity host activity and receives the calls the game scripts make. Each entry point
 * stores the Unity GameObject and method name that should get the reply. It then passes the work
 * to the payment, exit or web view code on the UI thread. Results return through the IPayListener
 * and ILoginListener callbacks and through onActivityResult, which send delimited strings to the
 * stored targets with UnitySendMessage. Lifecycle events are forwarded to EvmeNexPay and switch
 * SysService.isopen. A splash image covers the player until SplashOver removes it.
 */
package com.EvmeNex.YeHuo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.EvmeNex.BigHeadBattle.egame.R;
import com.EvmeNex.Log.PushRelaxUtils;
import com.EvmeNex.Pay.ILoginListener;
import com.EvmeNex.Pay.IPayListener;
import com.EvmeNex.Pay.EvmeNexPay;
import com.EvmeNex.Pay.PayBean;
import com.EvmeNex.Plugins.Common;
import com.EvmeNex.Plugins.PGWebView;
import com.EvmeNex.Plugins.Utils;
import com.EvmeNex.Utils.EvmeNexUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.lang.ref.WeakReference;

public class Agent extends UnityPlayerNativeActivity implements IPayListener,
        ILoginListener {
    protected static final String TAG = "Agent";

    /**
     * 支付方式回调句柄和回调函数方法名称
     **/
    public static String gameObjectForPay;
    public static String methodForPay;

    /**
     * Set by Login and read by loginSuccess and loginError; a later Login call changes where a
     * pending reply goes.
     */
    public static String gameObjectForLogin;
    public static String methodForLogin;

    /**
     * Set by InitWebView, which has to run before OpenURL so that the page result has a target.
     */
    public static String gameObjectForWebView;
    public static String methodForWebView;

    Window _window;

    /**
     * 计费代码id
     **/
    public static String payID;
    /**
     * OpenURL stores the URL here and the posted Runnable reads it later, so a second call made
     * before the Runnable runs changes which URL opens.
     */
    public static String urlForWebView;

    private ImageView splashImageView;
    /**
     * The handler is created while the activity is constructed, so it uses that thread's Looper,
     * and it holds the activity only through a weak reference.
     */
    private MyHandler splashHandler = new MyHandler(this);
    
    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);

        splashImageView = new ImageView(this);
        // This full-size, center-cropped overlay sits above the Unity player view until message 0
        // removes it.
        splashImageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        splashImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUnityPlayer.addView(splashImageView);
        // Message 1 sets the logo; because it is posted, it runs after onCreate returns.
        splashHandler.sendEmptyMessage(1);

        // *** 初始化支付服务
        EvmeNexPay.getInstance(this);

        // 启动后台服务
        startService(new Intent(Agent.this, SysService.class));

        /**
         * 初始化CmGameSDK
         */
        GameInterface.initializeApp(this);

        // 天翼初始化
        EgamePay.init(this);

    }
    
    /**
     * The game calls this when it is ready to drop the splash; message 0 removes the overlay.
     */
    public void SplashOver(){
    	splashHandler.sendEmptyMessage(0);
    }

    public int isMusicOn(){
        return -1;
    }

    /**
     * @Title: Login
     * @Description: 登录
     */
    public void Login(final String name, final String str) {
        gameObjectForLogin = name;
        methodForLogin = str;

        // Posted to the UI thread; the result comes back through loginSuccess or loginError to the
        // names stored just above.
        runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				EvmeNexPay.getInstance(Agent.this).login(Agent.this);
			}
		});
    }


    /**
     * @Title: Billing
     * @Description: 计费代码
     */
    public void Billing(final String id, final String name, final String str) {
        EvmeNexUtils.Debug_e(TAG, "------------Billing:" + id);
        // The Runnable reads the static payID when it runs, not the argument.
        payID = id;
        gameObjectForPay = name;
        methodForPay = str;

        runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				EvmeNexPay.getInstance(Agent.this).Pay(payID, Agent.this);
			}
		});
    }


    /**
     * @Title: ShowDefaultExit
     * @Description: 是否显示默认退出界面
     * @return boolean
     */
    public boolean ShowDefaultExit() {
        return true;
    }

    /**
     * @Title: ShowBaiduPause
     * @Description:百度显示暂停广告
     * @return void
     */
    public void ShowBaiduPause() {
        EvmeNexPay.getInstance(this).ShowBaiduPause();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EvmeNexPay.getInstance(this).onPause();
        // isopen tracks whether the activity is in the foreground: false after pause, true after
        // resume.
        SysService.isopen = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvmeNexPay.getInstance(this).onResume();
        SysService.isopen = true;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvmeNexPay.getInstance(this).onDestroy();
    }


    public void More() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EgamePay.moreGame(Agent.this);
            }
        });
    }


    /**
     * @Title: onNewIntent
     * @Description: 更新Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // *** 添加意图
        EvmeNexPay.getInstance(this).onNewIntent(intent);
    }

    public void ydExit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameInterface.exit(Agent.this, new GameInterface.GameExitCallback() {
                    public void onConfirmExit() {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    public void onCancelExit() {
                    }
                });
            }
        });
    }

    /**
     * Exit happens in two stages: confirming the first dialog calls ydExit, and confirming that
     * second dialog kills the process. Cancelling either dialog leaves the game running.
     */
    public void Exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                EgamePay.exit(Agent.this, new EgameExitListener() {
                    @Override
                    public void exit() {
                        ydExit();
                    }

                    @Override
                    public void cancel() {
                    }
                });

            }
        });

    }


    /**
     * @Title: GetTDAppChannel
     * @return String
     */
    public String GetTDAppChannel() {
        return PushRelaxUtils.getInstance(this).getConfigChannel();
    }


    /**
     * @Title: HasChannelShop
     * @Description: 判断是否存在
     */
    public String HasChannelShop() {
        String result = "";
        return result;
    }

    /**
     * @Title: GetPhoneUseMobileType
     * @Description:获取手机卡类型
     * @return int
     */
    public int GetPhoneUseMobileType() {
        // Returns a code from 1 to 4 taken from MobileType.value().
        return EvmeNexUtils.getInstance(this).GetMobileType().value();
    }


    @Override
    public void paySuccess(PayBean pl) {
        // Reply format is STATUS;code;payID, for example SUCCESS;0;12 for pay ID 12.
        UnityPlayer.UnitySendMessage(gameObjectForPay, methodForPay, "SUCCESS;0;" + pl.getPayID());
    }


    @Override
    public void payError(PayBean pl, String error) {
        // The error text goes in the middle field, and the pay ID is empty when pl is null, for
        // example FAILED;msg;.
        UnityPlayer.UnitySendMessage(gameObjectForPay, methodForPay,
                "FAILED;" + error + ";" + (pl != null ? pl.getPayID() : ""));
    }


    @Override
    public void loginSuccess() {
        UnityPlayer.UnitySendMessage(gameObjectForLogin, methodForLogin,
                "SUCCESS;");
    }


    @Override
    public void loginError() {
        UnityPlayer.UnitySendMessage(gameObjectForLogin, methodForLogin,
                "FAILED;");
    }


    /**
     * 设置下一次推送
     */
    public void SetPushTime(String _str) {
        // startService hands the value to SysService as the Push extra through a new start
        // command, even when the service is already running.
        Intent _intent = new Intent(this, SysService.class);
        _intent.putExtra("Push", _str);
        startService(_intent);
    }

    /**
     * 设置推送开关
     */
    public void SetPushSwitch(int isopen) {
        // The switch value travels as an int extra named PushSwitch.
        Intent _intent = new Intent(this, SysService.class);
        _intent.putExtra("PushSwitch", isopen);
        startService(_intent);
    }

    public String getVersionName() {
        return PushRelaxUtils.getInstance(this).getPhoneAppVersion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This is forwarded first, so the payment code sees every result, including code 1000.
        EvmeNexPay.getInstance(this).onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code OpenURL uses for PGWebView, so only that result is passed on to
        // the game.
        switch (requestCode) {
            case 1000:
                if (resultCode == Common.RESULT_CODE) {
                    try {
                        // The reply is Info| followed by whatever Common.tempDataString holds at
                        // this moment.
                        final String callback_Result = "Info|" + Common.tempDataString;
                        EvmeNexUtils.Debug_e(TAG, "onActivityResult Result :" + callback_Result);
                        OnOpenURL_Result(callback_Result);
                    } catch (Exception e) {
                        EvmeNexUtils.Debug_e(TAG, "onActivityResult requestCode exception:" + e.getMessage());
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void InitWebView(String _target,String _method)
    {
        gameObjectForWebView = _target;
        methodForWebView = _method;
    }

    public void OpenURL(final String _url)
    {
        urlForWebView = _url;
        runOnUiThread(new Runnable() {
            public void run() {
                // Without a network, no page opens; a one-button dialog is shown instead and
                // nothing is sent to Unity.
                if (!Utils.isNetAvailable(Agent.this)) {
                    Utils.ShowDialog(Agent.this, "提示", "未发现可用网络，请检查开启后，再重试操作！", "确定", "", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null);
                }
                else
                {
                    Intent _intent = new Intent(Agent.this, PGWebView.class);
                    _intent.putExtra("url",urlForWebView);
                    startActivityForResult(_intent, 1000);
                }
            }
        });
    }
    public void OnOpenURL_Result(final String _content)
    {
        runOnUiThread(new Runnable() {
            public void run() {
                // This goes to the target stored by InitWebView.
                UnityPlayer.UnitySendMessage(gameObjectForWebView,methodForWebView,_content);
            }
        });
    }
    public void joinQQGroup() {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Intent intent = new Intent();
                // If no installed app handles this URI scheme, startActivity throws and a toast is
                // shown instead.
                intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(Agent.this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fixed answers to the game; no lookup is made.
     */
    public boolean GetPayScreenIsB()
    {
        return true;
    }
    public String GetGetConfigNew()
    {
        return "";
    }
    
    public boolean HasApk(String pkgName) {
        return PushRelaxUtils.getInstance(this).checkApkExist(pkgName);
    }
    
    public String GetAppName(String pkgName) {
        return PushRelaxUtils.getInstance(this).getProgramNameByPackageName(pkgName);
    }
    
    public void ShowDebugLog(String tagName,String strContent){
        EvmeNexUtils.Debug_e(tagName,"------------ShowDebugLog:"+strContent);
    }


    /**
     * Applies the splash steps by message code: 1 puts the logo on the overlay, and 0 removes the
     * overlay and clears the field. After message 0, later messages find the field null and do
     * nothing.
     */
    public static class MyHandler extends Handler {
        WeakReference<Agent> referenceObj;

        public MyHandler(Agent activity) {
            referenceObj = new WeakReference<Agent>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
        	Agent activity = referenceObj.get();
            switch (msg.what) {
                case 0:
				if(activity.splashImageView!=null){
					activity.mUnityPlayer.removeView(activity.splashImageView);
					activity.splashImageView = null;	
				}
                    break;
		case 1:
			if(activity.splashImageView != null)
				activity.splashImageView.setImageResource(R.drawable.logo1);
			break;
                default:
                    break;
            }
        }
    }
}
