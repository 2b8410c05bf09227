/*
 * Registration screen: three text watchers highlight the register button only while name, password
 * and email are all non-empty, and the click listener validates the fields, checks the network,
 * then registers on a worker thread. The worker sends the JSON reply's "code" through handler as
 * Message.arg1, so toasts and navigation run on the thread that built the handler. The field
 * values are copied into textusername, textemail and textpassword on click; the worker reads them
 * for the request, and the handler reads the name and password again when a success code opens the
 * login screen.
 */
package com.dorratia.android.mineactivity_new;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dorratia.android.R;
import com.dorratia.android.activity_new.BaseActivity;
import com.dorratia.android.core.RequestService;
import com.dorratia.android.util.EnvironmentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册界面
 */
public class UserRegActivity extends BaseActivity {

    /** 用户名 */
    private EditText user_reg_name_edittext;
    /** 密码 */
    private EditText user_reg_password_edittext;
    /** 确认密码 */
    private EditText user_reg_queren_password_edittext;
    /** 邮箱 */
    private EditText user_reg_mail_edittext;
    /** 注册按钮 */
    private Button user_reg_btn;
    /** 返回按钮 */
    private ImageButton user_reg_btn_back;
    /** 用户名 */
    private String textusername;

    /** 密码 */
    private String textpassword;
    /** 验证密码 */
    private String textpasswordagain;
    /** 邮箱 */
    private String textemail;

    /**
     * Built with the no-argument constructor in onCreate, so it uses the main thread's looper; the
     * worker posts its result here because toasts and startActivity must run on that thread.
     */
    private Handler handler;

    /**
     * Fill flags for the three fields: each watcher sets its own flag and reads the other two to
     * choose the button drawable. They only change how the button looks, because the click path
     * re-reads and re-validates the fields. They start as false because the watchers unbox them in
     * && tests.
     */
    private Boolean name = false;
    private Boolean password = false;
    private Boolean mail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daot_user_reg);
        findViewById();
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // arg1 is the server code after Integer.parseInt, or -1 when no code could be
                // read. Each known code shows a toast, for example 5 says the email is taken and 8
                // that the user name is taken. Any other value falls to default and shows nothing.
                switch (msg.arg1) {
                    case 4:
                        Toast.makeText(UserRegActivity.this, "用户参数丢失，请联系客服！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(UserRegActivity.this, "用户信息传递出问题，请联系客服！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Toast.makeText(UserRegActivity.this, "该邮箱已经被注册，请更换邮箱！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 8:
                        Toast.makeText(UserRegActivity.this, "用户名已经被人注册，请更换用户名！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(UserRegActivity.this, "用户信息传递出问题，请联系客服！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    // Code 0 is success: the name and password copied at click time go to the
                    // login screen as "userName" and "password" extras.
                    case 0:
                        Toast.makeText(UserRegActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(UserRegActivity.this,
                                UserLoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", textusername);
                        bundle.putString("password", textpassword);
                        intent.putExtras(bundle);
                        // If a login activity already exists in the task, CLEAR_TOP brings it to
                        // the front and removes the activities above it, and finish() also removes
                        // this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    // The worker substitutes -1 when the reply could not be parsed.
                    case -1:
                        Toast.makeText(UserRegActivity.this, "注册出现异常，请重新注册！",
                                Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        break;
                }
            }
        };

    }

    /**
     * 通过ID查找控件引用控件
     */
    private void findViewById() {
        // This no-argument overload sits beside Activity.findViewById(int) and must run after
        // setContentView, because the ids are looked up in that layout.
        user_reg_name_edittext = (EditText) this
                .findViewById(R.id.daot_reg_name_edit);
        user_reg_password_edittext = (EditText) this
                .findViewById(R.id.daot_reg_pwd_edit);
        user_reg_mail_edittext = (EditText) this
                .findViewById(R.id.daot_reg_mail_edit);
        user_reg_btn = (Button) this.findViewById(R.id.daot_reg_btn);
        user_reg_btn_back = (ImageButton) this
                .findViewById(R.id.daot_reg_btn_back);
        // all_listener is a field initialiser, so it is already set when onCreate calls this
        // method; one listener serves both buttons.
        user_reg_btn.setOnClickListener(all_listener);
        user_reg_btn_back.setOnClickListener(all_listener);
        user_reg_name_edittext
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        String content = user_reg_name_edittext.getText()
                                .toString();
                        // For example, typing one character into an empty name field while
                        // password and mail are already true switches to the hover drawable.
                        // Deleting it again clears name and restores the plain drawable, whatever
                        // the other two flags are.
                        if (content.length() > 0) {
                            name = true;
                            if (password && mail) {
                                user_reg_btn
                                        .setBackgroundResource(R.drawable.daot_btn_reg_bg_hover);
                            } else {
                                user_reg_btn
                                        .setBackgroundResource(R.drawable.daot_btn_reg_bg);
                            }
                        } else {
                            name = false;
                            user_reg_btn
                                    .setBackgroundResource(R.drawable.daot_btn_reg_bg);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });

        user_reg_password_edittext
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        String content = user_reg_password_edittext
                                .getText().toString();
                        if (content.length() > 0) {
                            password = true;
                            if (name && mail) {
                                user_reg_btn
                                        .setBackgroundResource(R.drawable.daot_btn_reg_bg_hover);
                            } else {
                                user_reg_btn
                                        .setBackgroundResource(R.drawable.daot_btn_reg_bg);
                            }
                        } else {
                            user_reg_btn
                                    .setBackgroundResource(R.drawable.daot_btn_reg_bg);
                            password = false;
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

        user_reg_mail_edittext
                .addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // The same rule applies to all three fields, so whichever field is filled
                        // last switches the button to the hover drawable.
                        String content = user_reg_mail_edittext.getText()
                                .toString();
                        if (content.length() > 0) {
                            mail = true;
                            if (name && password) {
                                user_reg_btn
                                        .setBackgroundResource(R.drawable.daot_btn_reg_bg_hover);
                            } else {
                                user_reg_btn
                                        .setBackgroundResource(R.drawable.daot_btn_reg_bg);
                            }
                        } else {
                            mail = false;
                            user_reg_btn
                                    .setBackgroundResource(R.drawable.daot_btn_reg_bg);
                        }

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

    }

    View.OnClickListener all_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.daot_reg_btn:
                    // These values are stored in fields because the worker thread and the success
                    // branch of the handler read them after this method returns.
                    textusername = user_reg_name_edittext.getText().toString();//获取用户名
                    textemail = user_reg_mail_edittext.getText().toString();//获取邮箱
                    textpassword = user_reg_password_edittext.getText().toString();//获取密码
                    //注册用户的校验
                    if (textusername.equals("")) {//用户名为空校验
                        Toast.makeText(UserRegActivity.this, "用户名不能为空",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (textemail.equals("")) {//邮箱为空校验
                        Toast.makeText(UserRegActivity.this, "邮箱不能为空",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (textpassword.equals("")) {//密码为空校验
                        Toast.makeText(UserRegActivity.this, "密码不能为空",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (textemail.indexOf("@") == -1) {//邮箱分隔符校验
                        Toast.makeText(UserRegActivity.this, "邮箱格式规则非法，没有@字符",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (textemail.indexOf(".", textemail.indexOf("@")) == -1) {//邮箱域名后缀校验
                        Toast.makeText(UserRegActivity.this, "邮箱格式规则非法，@后没有.字符",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // A status of -1 is treated as no connection and stops here, before any thread
                    // is started.
                    int networkstatus = EnvironmentUtils
                            .getNetworkStatus(UserRegActivity.this);
                    //没有网络时注册提示
                    if (networkstatus == -1) {

                        Toast.makeText(UserRegActivity.this, "当前无网络，请您连接网络后重试",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    //网络在线时进行用户注册
                    new Thread(new Runnable() {
                        String result;

                        @Override
                        public void run() {
                            // The network call runs here, off the main thread. A JSONException,
                            // raised for a reply that is not a JSON object or has no "code", is
                            // caught and leaves result null.
                            try {
                                result = parserJsoncode(RequestService.registerandbaby(
                                        textemail, textusername, textpassword));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (result == null) {
                                result = "-1";
                            }
                            // obtainMessage ties the message to handler, and sendToTarget queues
                            // it for the main thread.
                            Message msg_finish = handler.obtainMessage();
                            // parseInt expects "code" to be an integer string; for example "5"
                            // gives 5.
                            msg_finish.arg1 = Integer.parseInt(result);
                            msg_finish.sendToTarget();
                        }
                    }).start();

                    break;
                case R.id.daot_reg_btn_back:
                    finish();
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_right_out);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * 解析返回的json数据
     */
    public String parserJsoncode(String jsonString) throws JSONException {

        // Logs the raw reply before parsing, so the log shows what the server returned even when
        // parsing then fails.
        Log.d("parserJsoncode====================>", jsonString);
        JSONObject jsonObject = new JSONObject(jsonString);
        // getString also returns a numeric value as text, so {"code":0} yields "0".
        return jsonObject.getString("code");

    }

    /**
     * Pads values below 10 to two digits after normalising them through parseInt: "7" gives "07",
     * "007" gives "07" and "12" gives "12". Non-numeric input throws NumberFormatException.
     */
    public static String addzero(String number) {
        if (Integer.parseInt(number) < 10) {
            return "0" + String.valueOf(Integer.parseInt(number));
        } else {
            return String.valueOf(Integer.parseInt(number));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen with the slide-right animation, and the event still
        // goes on to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_right_out);
        }

        return super.onKeyDown(keyCode, event);
    }
}
