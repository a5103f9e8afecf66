/*
 * Shows a full-width row with an edit box and a column of confirm and cancel buttons, configures
 * it from intent extras, and returns the trimmed text to the caller under "editContent" with
 * RESULT_OK. The confirm button, the Enter key, the edit box's back listener and the soft keyboard
 * closing all go through closeEditTextActivity, while cancel only finishes. onCreate builds the
 * views, then reads the extras into them, then starts watching the keyboard height. Each time the
 * window gains focus, the soft keyboard is toggled after a short delay.
 */
package com.talletra.sdk.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletra.sdk.common.utils.LogUtils;
import com.talletra.sdk.user.utils.KeyboardUtils;
import com.talletra.sdk.user.view.MyEditText;

import java.util.Timer;
import java.util.TimerTask;

public class EdittextActivity extends Activity {

    String TAG = "Edittext";
    private MyEditText et;      //编辑框
    LinearLayout containerviewLayout;
    int minLength;      //最小长度
    /**
     * When false, the box becomes a password text field whatever "type" says. A missing extra
     * reads as false, so callers must pass true to get plain input.
     */
    boolean visibility; //是否附码
    /**
     * Preset text from the "val" extra. It may be null, which leaves the box empty.
     */
    String val;         //已有内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before readExtras(), because readExtras() configures et and et is created inside
        // setContainerView().
        setContentView(setContainerView());

        Log.e(TAG,"获取编辑框参数");
        readExtras();
        initView();
    }

    /**
     * 初始化：软键盘收起时关闭界面
     */
    private void initView() {
        KeyboardUtils.registerSoftInputChangedListener(this,
                new KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        boolean visible = KeyboardUtils.isSoftInputVisible(EdittextActivity.this);
                        LogUtils.i("onSoftInputChanged -》 height:" + height, "soft input is visible :" + visible);
                        // The screen closes only when the height falls to 0 from a larger
                        // remembered height while the keyboard reports hidden. Any other report
                        // just stores the height. Example: reports 0, 700, 0 store 0, then store
                        // 700, then close, because 0 < 700. Hiding the keyboard therefore returns
                        // the text just as confirm does.
                        if(height==0 && height < oldHeight && !visible){
                            closeEditTextActivity();
                        }else{
                            oldHeight = height;
                        }
                    }
                });
    }

    /**
     * Last stored keyboard height. It starts at 0, so a first report of 0 fails the 0 < oldHeight
     * test and does not close the screen.
     */
    private int oldHeight = 0;

    /**
     * Creates et as well as the layout. readExtras and every close path use et, so this must run
     * first.
     */
    private View setContainerView() {
        containerviewLayout = new LinearLayout(this);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(this, 200));
        containerviewLayout.setLayoutParams(containerParams);

        containerviewLayout.setBackgroundColor(Color.TRANSPARENT);
        containerviewLayout.setOrientation(LinearLayout.HORIZONTAL);

        //确定 退出
        LinearLayout centerLl = new LinearLayout(this);
        centerLl.setLayoutParams(new LinearLayout.LayoutParams(dip2px(this, 80), LinearLayout.LayoutParams.WRAP_CONTENT));
        centerLl.setOrientation(LinearLayout.VERTICAL);
        centerLl.setGravity(Gravity.CENTER);
        Button btConfirm = new Button(this);
        btConfirm.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(this, 50)));
        btConfirm.setText("确认");
        Button btClose = new Button(this);
        btClose.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(this, 50)));
        btClose.setText("取消");
        centerLl.addView(btConfirm);
        centerLl.addView(btClose);
        //编辑框
        et = new MyEditText(this);
        et.setFocusable(true);
        et.selectAll();
        // Numeric by default. readExtras() may replace this from the "type" and "visibility" extras.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.setBackListener(backListener);
        // Zero width with weight 1 makes the edit box fill whatever width is left beside the 80dp
        // button column.
        LinearLayout.LayoutParams etParams = new LinearLayout.LayoutParams(0, dip2px(this, 102));
        etParams.weight = 1;
        containerviewLayout.addView(et,etParams);

        containerviewLayout.addView(centerLl);

        //确定，取消监听
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {     //点击确定后
                // Confirm returns the current text with RESULT_OK.
                closeEditTextActivity();
            }
        });

        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel finishes without calling setResult, so the caller gets
                // Activity.RESULT_CANCELED and no "editContent".
                finish();       //点击取消后
            }
        });

        return containerviewLayout;
    }

    /**
     * 点击返回键，关闭界面
     */
    MyEditText.BackListener backListener = new MyEditText.BackListener() {
        @Override
        public void back(TextView textView) {
            closeEditTextActivity();
        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus)
            return;

        // Toggles the soft keyboard 90 ms after the window gains focus. The call runs on a Timer
        // thread, and each focus gain creates another Timer, which ends after that call.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 90);
    }

    /**
     * 获取传递的参数
     */
    private void readExtras() {
        LogUtils.d("获取编辑框参数");
        Intent intent = getIntent();
        if(intent==null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // A missing boolean extra reads as false, a missing int as 0 and a missing type or
        // placeholder as "".
        String inputType = bundle.getString("type", "");    //输入框属性
        String placeholder = bundle.getString("placeholder", "");   //内容
        visibility = bundle.getBoolean("visibility");   //是否附码
        minLength = bundle.getInt("minLength");         //最小长度
        int maxLength = bundle.getInt("maxLength");     //最大长度
        val = bundle.getString("val");                  //已有内容
        Log.e(TAG,"bundle:"+bundle.keySet());

        // Any other value, including the empty default, keeps the numeric input type set in
        // setContainerView.
        switch (inputType) {
            case "text":
                Log.e(TAG,"编辑框，text 数字字母");
                et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI);
                break;
            case "number":
                Log.e(TAG,"编辑框，number 数字");
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case "cn":
                Log.e(TAG,"编辑框，cn 中文");
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }
        // Runs after the switch, so it overrides any type chosen there.
        if (!visibility) {
            et.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // The length filter is installed before setText, so the preset val below is also cut to
        // the limit.
        setHintAndMaxLength(placeholder,maxLength);
        // A null or empty "val" leaves the box empty. Otherwise the cursor is placed after the
        // preset text, as far as the length filter kept it.
        if(!TextUtils.isEmpty(val)){
            Log.e(TAG,"laile  val length:"+val.length());
            et.setText(val);
            et.setSelection(et.getText().length());
        }
    }

    /**
     * 设置编辑框参数
     *
     * @param placeholder 内容
     */
    private void setHintAndMaxLength(String placeholder,int maxLength) {
        SpannableString ss = new SpannableString(placeholder);//定义hint的值
        //设置hint
        et.setHint(new SpannedString(ss));
        // Input, including text set later through setText, is capped at maxLength characters, or
        // 18 when no maxLength is given.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength > 0 ? maxLength : 18)});//设置最大长度
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        LogUtils.i("dispatchKeyEvent -》 " + (keyEvent==null?" null ":keyEvent.getKeyCode()+""));
        // Enter is treated as confirm and the event is consumed. All other keys take the default
        // dispatch.
        if(keyEvent.getKeyCode()== KeyEvent.KEYCODE_ENTER) {
            closeEditTextActivity();
            return true;
        }else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    /**
     * 确定，返回数据
     */
    private void closeEditTextActivity() {
        // Leading and trailing whitespace is dropped, so a box holding only spaces returns "".
        String content = et.getText().toString().trim();

        Intent intent = new Intent();
        intent.putExtra("editContent", content);
        Log.e(TAG, "content length:" + content.length());
        EdittextActivity.this.setResult(Activity.RESULT_OK, intent);
        EdittextActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i(getClass().getName(),"onDestroy");
        super.onDestroy();
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating.
     * Example: 50dp at density 1.5 gives 75 + 0.5 = 75.5, which becomes 75.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. Example: 301px at density 2 gives 150.5 + 0.5 =
     * 151.0, which becomes 151.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
