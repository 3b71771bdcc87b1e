/*
 * Shows a privacy policy read from a text asset in a dialog that cannot be cancelled, then records
 * the user's answer. The "isChinese" extra, true when absent, picks "privacy.txt" or
 * "privacyen.txt". Agree sets CameraStatus.userAgreePrivacy to true and returns RESULT_OK.
 * Disagree or the back key sets it to false and returns RESULT_CANCELED.
 */
package com.evvono.iviews;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evvono.iviews.util.CameraStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class PrivacyActivity extends IBaseActivity {
    /**
     * Refers to the most recently shown dialog, which the agree and disagree handlers dismiss.
     */
    Dialog dialog;
    private boolean isChinese;
    /**
     * Reads UTF-8 line by line and appends "\n" after each line, so "\r\n" endings become "\n" and
     * non-empty text always ends in a newline; an IOException returns what was read so far.
     */
    public static String getString (InputStream inputStream) {
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer buffer = new StringBuffer();
        String line;
        try{
            while ((line = reader.readLine()) != null){
                buffer.append(line);
                buffer.append("\n");
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return buffer.toString();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        // Kept in a field because onClickPrivacy chooses the file again later.
        isChinese = getIntent().getBooleanExtra("isChinese",true);
        String filename ;
        if (isChinese){
            filename ="privacy.txt";
        }else {
            filename ="privacyen.txt";
        }
        showPrivacy(filename);


    }
    public void onClickAgree(View view) {
        dialog.dismiss();
        CameraStatus.userAgreePrivacy = true;
        setResult(Activity.RESULT_OK);
        finish();

    }

    public void onClickDisagree(View view) {
        dialog.dismiss();
        CameraStatus.userAgreePrivacy = false;
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back counts as refusal, with the same flag value and result as onClickDisagree.
        CameraStatus.userAgreePrivacy = false;
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();

    }

    /**
     * Each call builds and shows a new dialog, replacing the dialog field.
     */
    public void onClickPrivacy(View view) {
        String filename ;
        if (isChinese){
            filename ="privacy.txt";
        }else {
            filename ="privacyen.txt";
        }
        showPrivacy(filename);
    }



    public void showPrivacy(String fileName){
        String content = initAssets(fileName);
        @SuppressLint("InflateParams") View dialogView =LayoutInflater.from(this).inflate(R.layout.dialog_privacy_show,null);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        tv_title.setText(getText(R.string.text_privacy));

        TextView tv_content = dialogView.findViewById(R.id.tv_content);
        tv_content.setText(content);

        dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .show();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Four fifths of the screen width and half its height; on a 1080 by 2400 display that is
        // 864 by 1200 pixels.
        p.width = (dm.widthPixels*4/5);
        p.height = (dm.heightPixels/2);
        // Because the dialog cannot be cancelled, the back key and outside touches leave it open,
        // and only the agree and disagree buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Returns null if the asset cannot be opened; TextView.setText shows null as empty text.
     */
    public String initAssets(String filename){
        String content = null;
        AssetManager am = this.getAssets();
        InputStream is = null;

        try {
            is = am.open(filename);
            content=getString(is);
            is.close();

        } catch (IOException e) {

            e.printStackTrace();
        }
        return content;
    }

}
