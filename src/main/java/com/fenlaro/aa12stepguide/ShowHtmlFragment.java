/*
 * Shows a bundled HTML asset in a WebView under a custom toolbar, with a text-size chooser and,
 * for users with no subscription, an ad banner. onCreateView reads the file name and title from
 * the arguments, sets up the toolbar, then calls refreshUI. refreshUI either loads the asset at
 * the stored zoom or, for the "reflections" entry, opens an external page instead. The size dialog
 * stores a step value and calls refreshUI again. onDetach hides the action bar that setupToolbar
 * installed.
 */
package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class ShowHtmlFragment extends Fragment {
    private static final String TAG = "ShowHTML";
    private String strfile;
    private String strtitle;
    private WebView wv;
    private View root;
    private Context mContext;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_show_html, container, false);
        mContext = root.getContext();
        wv = root.findViewById(R.id.wvHTML);

        // The fragment must be created with arguments holding "filename" and "title"; the filename
        // is a path relative to the app's assets folder.
        strfile = getArguments().getString("filename");
        strtitle = getArguments().getString("title");
        setupToolbar(strtitle);

        //ads
        if (!_Functions.getSubscribed(mContext)) {
            // The banner is added only when the stored subscription state is false.
            LinearLayout layout = root.findViewById(R.id.banner_container);
            _Functions.showAdvertBanner(root, wv, mContext, layout);
        }

        ImageView imageViewSize = root.findViewById(R.id.imageViewSize);
        imageViewSize.setVisibility(View.VISIBLE);
        imageViewSize.setOnClickListener(v -> {
            new MaterialDialog.Builder(mContext)
                    .title("Font Size")
                    .content("Choose your preferred font size")
                    .backgroundColor(Color.WHITE)
                    .contentColor(getResources().getColor(R.color.coal))
                    .positiveColor(getResources().getColor(R.color.PastelRed))
                    .negativeColor(getResources().getColor(R.color.PastelRed))
                    .neutralColor(getResources().getColor(R.color.PastelRed))
                    .positiveText("Normal Size")
                    .negativeText("Larger Size")
                    .neutralText("Largest Size")
                    .onPositive((dialog, which) -> {
                        // Stored steps are 0, 3 and 6; refreshUI turns each step into a zoom
                        // percentage.
                        _Functions.setKeyDataInt(mContext, "htmlsize", 0);
                        refreshUI();
                    })
                    .onNegative((dialog, which) -> {
                        _Functions.setKeyDataInt(mContext, "htmlsize", 3);
                        refreshUI();
                    })
                    .onNeutral((dialog, which) -> {
                        _Functions.setKeyDataInt(mContext, "htmlsize", 6);
                        refreshUI();
                    })
                    .icon(getResources().getDrawable(R.drawable.v_font_size))
                    .maxIconSize(50)
                    .show();
        });
        refreshUI();
        _Functions.showTip(mContext, imageViewSize, "Change font size from here");
        return root;
    }

    private void refreshUI() {
        // The reflections entry has no asset and is handed to an app that handles ACTION_VIEW, so
        // picking a font size on this screen opens that page again.
        if (strfile.equals("reflections")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.aa.org/pages/en_US/daily-reflection"));
            startActivity(i);
        } else {
            //html font size
            int htmlSize = _Functions.getKeyDataInt(mContext, "htmlsize");
            // Each step adds 10 percent to a base of 100, so 0, 3 and 6 give 100, 130 and 160.
            int size = 100 + (htmlSize * 10);
            wv.getSettings().setTextZoom(size);
            wv.loadUrl("file:///android_asset/" + strfile);
        }
    }

    @Override
    public void onDetach() {
        try {
            // Any failure here, such as no attached activity or no action bar, is logged to
            // Crashlytics so the detach still completes.
            Objects.requireNonNull(((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar()).hide();
        } catch (Exception e) {
            Crashlytics.log("ShowHTML - showHtml Detach - " + e.toString());
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        super.onDetach();
    }

    private void setupToolbar(String title) {
        TextView textViewTitleToolBarLight = root.findViewById(R.id.textViewTitleToolBarLight);
        // Asks EventBus listeners to hide the bottom navigation while this screen is shown.
        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_HIDE", "", new Bundle()));
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The host must be a MainActivity, which takes this toolbar as its support action bar; the
        // title is shown in a separate TextView because the toolbar's own title is cleared.
        toolbar.setTitle("");
        ((MainActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((MainActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        textViewTitleToolBarLight.setText(title);
        // Tints the up arrow that setDisplayHomeAsUpEnabled has just put on the toolbar, so it
        // must come after that call.
        Objects.requireNonNull(toolbar.getNavigationIcon()).setColorFilter(getResources().getColor(R.color.coal), PorterDuff.Mode.SRC_ATOP);
    }


}
