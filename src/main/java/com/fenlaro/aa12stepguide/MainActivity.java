package com.fenlaro.aa12stepguide;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen that First opens: the navigation host, with the bottom navigation between
 * readings, literature and settings. The fragments hide and show the bar through MessageEvent,
 * ask here for the interstitial advert and for purchases, and set their toolbars as the action
 * bar, whose up arrow navigates up.
 */
public class MainActivity extends AppCompatActivity {
    private NavController navController;
    private BottomNavigationView navView;
    private InterstitialAd mInterstitialAd;
    private final BillingClient billingClient = new BillingClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navView = findViewById(R.id.nav_view);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(navView, navController);
        EventBus.getDefault().register(this);

        // The closed advert's item opens on ADMOB/FINISHED.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_MAIN_ACTIVITY_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                EventBus.getDefault().post(new MessageEvent("ADMOB", "FINISHED", new Bundle()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.message.equals("BOTTOM_NAV_HIDE")) {
            navView.setVisibility(View.GONE);
        } else if (event.message.equals("BOTTOM_NAV_SHOW")) {
            navView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the interstitial advert; when none is loaded, the item opens at once.
     */
    public void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            EventBus.getDefault().post(new MessageEvent("ADMOB", "FINISHED", new Bundle()));
        }
    }

    /**
     * Buys the tier sku from the app store. A purchase marks the tier and the user as subscribed,
     * which ends the adverts.
     */
    public void attemptPurchase(String sku) {
        if (billingClient.launchBillingFlow(this, sku) == BillingClient.BillingResponseCode.OK) {
            _Functions.setFlag(this, sku + "_joeandcharliepurchased", true);
            _Functions.setFlag(this, "subscribed", true);
            EventBus.getDefault().post(new MessageEvent("BILLING", "PURCHASED", new Bundle()));
        } else {
            Toast.makeText(this, "The purchase could not be made, please try again later", Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new MessageEvent("BILLING", "REFRESH", new Bundle()));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

    /**
     * Back at the start destination leaves the app: "exitapp" makes First, underneath, finish too.
     */
    @Override
    public void onBackPressed() {
        NavDestination destination = navController.getCurrentDestination();
        if (destination != null && destination.getId() == navController.getGraph().getStartDestination()) {
            _Functions.setFlag(this, "exitapp", true);
        }
        super.onBackPressed();
    }
}
