/*
 * Shows the privacy clause text with two tappable agreement titles and waits for the user's
 * choice. Agreeing records acceptance in UserSession, initialises UMConfigure with the app key and
 * channel read from the manifest meta-data, opens login and closes this screen. Disagreeing closes
 * the screen and ends the process. Both links open the same web page with the same title bundle.
 */
package com.solsato.wealthmanagement.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solsato.wealthmanagement.R;
import com.solsato.wealthmanagement.base.BaseActivity;
import com.solsato.wealthmanagement.util.LinkSpan;
import com.solsato.wealthmanagement.util.SessionManager;
import com.solsato.wealthmanagement.util.UserSession;
import com.umeng.commonsdk.UMConfigure;

@Route(path = "/ui/privacy_clause_url")
public class PrivacyClauseActivity extends BaseActivity {
    @BindView(R.id.privacy_content)
    TextView privacy_content;

    /**
     * Reads UMENG_APPKEY from the application's manifest meta-data, and returns an empty string
     * when the package lookup fails.
     */
    private String getUmengAppKey() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The same lookup, for UMENG_CHANNEL.
     */
    private String getUmengChannel() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    // Turns the two agreement titles near the end of the text into links
    private void setPrivacyText(TextView textView, String text, final String url) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", "示例平台隐私保护协议");
        SpannableString spannableString = new SpannableString(text);
        // The offsets count back from the end of the text, so they stay correct only while the
        // closing part of privacy_clause_text keeps its length. Example: for a 200-character text
        // this span covers indices 166 to 177 and the next covers 137 to 148, eleven characters
        // each.
        spannableString.setSpan(new LinkSpan(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionManager.getInstance().openWebPage(PrivacyClauseActivity.this, url, bundle);
            }
        }, R.color.privacy_link, 1), text.length() - 34, text.length() - 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LinkSpan(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionManager.getInstance().openWebPage(PrivacyClauseActivity.this, url, bundle);
            }
        }, R.color.privacy_link, 1), text.length() - 63, text.length() - 52, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // colour a tap would otherwise show.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_clause;
    }

    /**
     * Any other id is ignored.
     */
    @OnClick({R.id.tv_disagree, R.id.tv_agree})
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.tv_disagree) {
            if (id != R.id.tv_agree) {
                return;
            }
            // Acceptance is stored before moving on, so on the next start navigateAfterCheck skips
            // the clause.
            UserSession.acceptPrivacy();
            UMConfigure.init(this, getUmengAppKey(), getUmengChannel(), 1, null);
            SessionManager.getInstance().openLogin();
            closeActivity();
            return;
        }
        // Nothing is recorded on this path, so navigateAfterCheck opens the clause again on the
        // next start.
        closeActivity();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String string = getString(R.string.privacy_clause_text);
        // The same URL backs both links.
        setPrivacyText(this.privacy_content, string, "https://m.portal.example/privacy-agreement/");
    }
}
