/*
 * Shows a privacy-agreement dialog whose style, layout and view ids are all looked up at runtime
 * by resource name. The constructor only stores the texts. onCreate calls initView, which inflates
 * the layout, fills the views, attaches one shared click listener, and after 100 ms sizes the
 * window and sets the content view. Button taps are only forwarded to the ClickInterface given to
 * setClickListener.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/*
 * 隐私协议弹窗
 */
public class PrivacyDialog extends Dialog {
    Context context;
    //标题
    private TextView tvTitle;
    //提示语
    private  TextView tvWelcome;
    //提示语内容
    private  TextView tvContent;
    //拒绝按钮
    private  TextView btnNo;
    //确定按钮
    private  Button btnYes;

    /**
     * Read at click time, so it may stay null; taps then do nothing.
     */
    private ClickInterface clickInterface;

    String title;
    SpannableStringBuilder scontent;
    String confirmBtnText;
    SpannableStringBuilder cancelBtnText;

    /**
     * Callbacks for the two buttons; doCancel serves the reject button and doCofirm the confirm
     * button.
     */
    public interface ClickInterface{
        void doCofirm();
        void doCancel();
    }

    public PrivacyDialog(Context context, String title, SpannableStringBuilder content, String confirmBtnText,
                         SpannableStringBuilder cancelBtnText
                    ) {
        // The dialog theme is resolved by name before any field is set, since the superclass
        // constructor needs it.
        super(context, getId(context,"PrivacyThemeDialog","style"));
        this.context = context;
        this.title = title;
        this.scontent = content;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    /**
     * Resolves a resource id by name and type in the app's own package; Resources.getIdentifier
     * returns 0 when no such resource exists.
     */
    public static int getId(Context context,String name,String type){
        return context.getResources().getIdentifier(name,type,context.getPackageName());
    }

    private void initView() {
        final View view = LayoutInflater.from(context).inflate(getId(context,"privacy_dialog","layout"),null);
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        //初始化
        btnNo = view.findViewById(getId(context,"privacy_no","id"));
        tvTitle = view.findViewById(getId(context,"privacy_title","id"));
        tvContent = view.findViewById(getId(context,"privacy_content","id"));
        btnYes = view.findViewById(getId(context,"privacy_yes","id"));
        // 设置隐私协议点击字符串生效
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //设置内容
        tvContent.setText(scontent);
        tvTitle.setText(title);
        btnYes.setText(confirmBtnText);
        btnNo.setText(cancelBtnText);

        //触发监听
        ButtonClickListener buttonClickListener = new ButtonClickListener();
        btnNo.setOnClickListener(buttonClickListener);
        btnYes.setOnClickListener(buttonClickListener);

        window.setBackgroundDrawableResource(android.R.color.transparent);

        // The Handler binds to the looper of the thread running onCreate, so sizing and
        // setContentView run there about 100 ms after onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //根据屏幕横竖屏设置弹窗宽和高
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Example: portrait 1080x1920 gives width 972 and height 1056; in landscape,
                    // 1920x1080 gives width 1056 and height 972.
                    attributes.width = (int) (displayMetrics.widthPixels * 0.9);
                    attributes.height = (int) (displayMetrics.heightPixels * 0.55);
                } else {
                    window.setGravity(Gravity.TOP);
                    attributes.width = (int) (displayMetrics.widthPixels * 0.55);
                    attributes.height = (int) (displayMetrics.heightPixels * 0.90);
                }
                //同一样式下按钮按1:1分割父布局宽度
                btnNo.setWidth(attributes.width/2);
                // Each button gets half the window width, e.g. 486 px for a 972 px window.
                btnYes.setWidth(attributes.width/2);
                window.setAttributes(attributes);
                // The content view is attached only here, after sizing.
                setContentView(view);
            }
        }, 100);

    }

    /**
     * 按钮监听事件(确定，取消)
     */
    private class ButtonClickListener implements View.OnClickListener{
        int noButtonId = getId(context,"privacy_no","id");

        @Override
        public void onClick(View view) {
            int id = view.getId();

            // Both ids are resolved again on every click and compared with the tapped view's id;
            // any other id is ignored.
            if (getId(context,"privacy_no","id") == id){
                if (clickInterface != null){
                    clickInterface.doCancel();
                }
            }else if (getId(context,"privacy_yes","id") == id){
                if (clickInterface != null){
                    clickInterface.doCofirm();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Can be called before or after the dialog is shown.
     */
    public void setClickListener(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }
}
