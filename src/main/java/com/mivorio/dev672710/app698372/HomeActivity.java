/*
 * Configures the dashboard that the launcher opens by filling in the base-class hooks. Its entries
 * come from a string array resource and its title is the app name. It keeps the action bar, uses
 * no side menu and asks for a content ad.
 */
package com.mivorio.dev672710.app698372;

/**
 * The launcher: the dashboard of the app's landing pages.
 */
public class HomeActivity extends DashboardActivity {
    /**
     * AdHelper has no fields, so one static instance serves every dashboard.
     */
    private static final MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected boolean isAdEnabled() {
        // Always false, since the network passed is "none".
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected boolean usesSideMenu() {
        return false;
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }
}
