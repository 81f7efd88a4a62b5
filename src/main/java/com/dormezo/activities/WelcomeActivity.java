/*
 * Welcome screen offering social-network login buttons, ordered by the device's country, over a
 * background that fades between views. The constructor sets the default order and a country
 * override. onCreate takes the first three networks from the chosen list for the main, secondary
 * and other buttons, styling the first two and their progress views from NetworkButtonStyle. The
 * background auto-advance is posted on resume and removed on pause through setAutoAdvance.
 * applyState enables or dims all three buttons around a login, and showWelcomeDialog records the
 * new account and shows a confirmation dialog.
 */
package com.dormezo.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewAnimator;
import android.widget.ViewSwitcher;

import com.facebook.Session;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dormezo.activities.welcome.NetworkButtonStyle;
import com.dormezo.dialogs.ConfirmationDialogs;
import com.dormezo.entities.network_entity.NetworkType;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.storage.prefs.AppConfig;
import com.dormezo.tools.ViewUtil;
import com.dormezo.utils.analytics.AnalyticsService;
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class WelcomeActivity extends TrackableBaseActionBarActivity {

    /**
     * Default order: index 0 goes to the main button, 1 to the secondary and 2 to the other
     * button; onCreate reads only the first three.
     */
    private final List<NetworkType> networks = new ArrayList<>(4);
    /**
     * Keyed by the country code from Locale.getCountry(); each list needs at least three entries
     * or onCreate's get(2) throws.
     */
    private final HashMap<String, List<NetworkType>> networksByCountry = new HashMap<>();

    final Handler handler = new Handler();
    /**
     * Posted to handler by setAutoAdvance, and removed on pause so it does not run while the
     * activity is paused.
     */
    final Runnable autoAdvanceRunnable = new AutoAdvanceRunnable(this);

    ViewAnimator backgroundAnimator;
    ImageView mainButton;
    ImageView secondaryButton;
    ViewSwitcher mainSwitcher;
    ViewSwitcher secondarySwitcher;
    View darkLayer;
    SlidingUpPanelLayout panelLayout;

    private View otherButton;
    /**
     * Tracks whether the runnable is posted, so repeated enable calls do not post it twice.
     */
    private boolean autoAdvanceEnabled;

    public WelcomeActivity() {

        networks.addAll(Arrays.asList(NetworkType.FACEBOOK, NetworkType.LINKEDIN, NetworkType.VK, NetworkType.MECARD));

        networksByCountry.put("RU", Arrays.asList(NetworkType.VK, NetworkType.FACEBOOK, NetworkType.LINKEDIN, NetworkType.MECARD));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        backgroundAnimator = (ViewAnimator) findViewById(R.id.activity_welcome__changingBackgroundViewAnimator);
        otherButton = findViewById(R.id.btn_other);

        mainSwitcher = (ViewSwitcher) findViewById(R.id.vswitcher_main_sn);
        mainButton = (ImageView) findViewById(R.id.btn_main_sn);

        secondarySwitcher = (ViewSwitcher) findViewById(R.id.vswitcher_secondary_sn);
        secondaryButton = (ImageView) findViewById(R.id.btn_secondary_sn);

        darkLayer = findViewById(R.id.view_dark_layer);

        panelLayout = (SlidingUpPanelLayout) findViewById(R.id.panel);
        panelLayout.addPanelSlideListener(new PanelSlideListener(this));
        darkLayer.setOnClickListener(new DarkLayerClickListener(this));

        setupAnimations();

        final List<NetworkType> networksList;
        // For example "RU" gives VK as main, Facebook as secondary and LinkedIn as other, while a
        // country with no entry, such as "US", gives Facebook, LinkedIn and VK.
        String country = Locale.getDefault().getCountry();
        if (!networksByCountry.containsKey(country)) {
            networksList = networks;
        }
        else {
            networksList = networksByCountry.get(country);
        }

        final NetworkType mainNt = networksList.get(0);
        final NetworkButtonStyle ns1 = NetworkButtonStyle.fromNetworkType(mainNt);
        // The same background drawable goes on the button and its progress view so both look alike
        // while a login runs.
        ViewUtil.setBackground(mainButton, getResources().getDrawable(ns1.getBackgroundRes()));
        mainButton.setImageResource(ns1.getImageRes());
        ViewUtil.setBackground(findViewById(R.id.progress_primary_sn), getResources().getDrawable(ns1.getBackgroundRes()));

        mainButton.setOnClickListener(new MainButtonClickListener(this, mainNt));

        final NetworkType secondaryNt = networksList.get(1);
        final NetworkButtonStyle ns2 = NetworkButtonStyle.fromNetworkType(secondaryNt);
        ViewUtil.setBackground(secondaryButton, getResources().getDrawable(ns2.getBackgroundRes()));
        secondaryButton.setImageResource(ns2.getImageRes());
        ViewUtil.setBackground(findViewById(R.id.progress_secondary_sn), getResources().getDrawable(ns2.getBackgroundRes()));

        secondaryButton.setOnClickListener(new SecondaryButtonClickListener(this, secondaryNt));


        final NetworkType otherNt = networksList.get(2);
        final NetworkButtonStyle no = NetworkButtonStyle.fromNetworkType(otherNt);

        // Only the network and its style are passed here; the other button is not styled in
        // onCreate.
        otherButton.setOnClickListener(new OtherButtonClickListener(this, no, otherNt));

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result meant for the Facebook SDK
        if(requestCode == 64206){
            Session fb = Session.getActiveSession();
            if(fb!=null){
                fb.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hide the Panel
        if (panelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Exactly one branch runs: a true flag updates AppConfig and a false flag only sends
     * analytics. The dialog has no callback, so what happens on close is left to
     * DialogDismissListener.
     */
    void showWelcomeDialog(boolean addedAccountBefore) {

        if(addedAccountBefore) {
            AppConfig.INSTANCE.onWelcomeAccountCreated();
        } else {
            AnalyticsService.INSTANCE.trackWelcomeCreatedAccount();
        }

        final Dialog dialog = ConfirmationDialogs.create((Context) this, (ConfirmationDialogs.Callback) null);

        dialog.setOnDismissListener(new DialogDismissListener(this));
        dialog.show();
    }

    private void setupAnimations() {

        final Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.activity_welcome__background_fade_in);
        backgroundAnimator.setInAnimation(fadeIn);
        final Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.activity_welcome__background_fade_out);
        backgroundAnimator.setOutAnimation(fadeOut);
        // Starting from false lets the first onResume call to setAutoAdvance(true) actually post
        // the runnable.
        autoAdvanceEnabled = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        setAutoAdvance(false);
    }

    /**
     * Does nothing when the state already matches. For example, enabling posts the runnable to run
     * after 6000 ms (6 seconds), and disabling removes it if it has not run yet.
     */
    private void setAutoAdvance(boolean enable) {
        if (autoAdvanceEnabled != enable) {
            if (!enable) {
                handler.removeCallbacks(autoAdvanceRunnable);
            }
            else {
                handler.postDelayed(autoAdvanceRunnable, 6000L);
            }
            autoAdvanceEnabled = enable;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAutoAdvance(true);
    }

    /**
     * LOGIN disables the buttons and drops them to half opacity so no second login can start; IDLE
     * restores full opacity.
     */
    void applyState(LoginState state) {
        switch (state) {
            case IDLE:
                enableView(mainButton);
                enableView(secondaryButton);
                enableView(otherButton);
                break;
            case LOGIN:
                disableView(mainButton);
                disableView(secondaryButton);
                disableView(otherButton);
                break;
        }
    }

    private void enableView(View v) {
        v.setEnabled(true);
        v.setAlpha(1.0f);
    }

    private void disableView(View v) {
        v.setEnabled(false);
        v.setAlpha(0.5f);
    }

    enum LoginState {
        IDLE, LOGIN
    }
}
