/*
 * Builds the settings screen from the setting XML resource and connects each clickable entry to an
 * action. The genre picker, favourites list and terms screen open inside the app, the share entry
 * sends a store link as plain text, and the privacy entry opens a web page. All listeners are
 * attached once in onCreate, right after the preferences are inflated, and each helper method
 * builds an Intent and starts it from the fragment or its host activity.
 */
package net.zensalia.playmev2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;

import net.zensalia.playmev2.R;
import net.zensalia.playmev2.activity.FavouritesActivity;
import net.zensalia.playmev2.activity.GenresSelectActivity;
import net.zensalia.playmev2.activity.TermOfServiceActivity;
import net.zensalia.utils.Logger;

public class PreferenceFragment extends android.preference.PreferenceFragment{

    /**
     * Handles to the inflated preferences, looked up by key in onCreate.
     */
    Preference mPrefMyGenres;
    Preference mPrefMyFavourites;
    Preference mPrefShare;

    Preference mPrefVersion;

    Preference mPrefToS;
    Preference mPrefPrivacy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call: each key looked up below has to exist in this
        // resource, or findPreference returns null and the following setOnPreferenceClickListener
        // call throws.
        addPreferencesFromResource(R.xml.setting);

        mPrefMyGenres = findPreference("mygenres");
        mPrefMyGenres.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showChooseGenres();
                // Returning true reports the click as handled, so the preference's default click
                // handling does not run as well.
                return true;
            }
        });

        mPrefMyFavourites = findPreference("myfavourites");
        mPrefMyFavourites.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showFavourites();
                return true;
            }
        });

        mPrefToS = findPreference("tos");
        mPrefToS.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showTermOfService();
                return true;
            }
        });

        mPrefPrivacy = findPreference("pp");
        mPrefPrivacy.setOnPreferenceClickListener(new Preference
                .OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showPrivacyPolicy();
                return true;
            }
        });

        mPrefShare = findPreference("share");
        mPrefShare.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                shareThisApp();
                return true;
            }
        });

        mPrefVersion = findPreference("setting_version");
        // The version summary is a fixed string; it is not read from the installed package.
        mPrefVersion.setSummary("1.0");

    }

    private void showFavourites() {
        Intent intent = new Intent(getActivity(), FavouritesActivity.class);
        getActivity().startActivity(intent);
    }

    private void showChooseGenres() {
        Intent intent = new Intent(getActivity(), GenresSelectActivity.class);
        // Passes a true "backable" extra that GenresSelectActivity receives with the launch.
        intent.putExtra("backable", true);
        getActivity().startActivity(intent);
    }

    private void shareThisApp() {
        Logger.e(this, "ID: " + getActivity().getPackageName());
        // ACTION_SEND with a text/plain type lets any app that accepts shared plain text take the
        // message; the link ends in the running package name, so it follows whatever id the app is
        // installed under.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Check out this app! Play Me for Android at " +
                "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        intent.setType("text/plain");
        startActivity(intent);
    }

    private void showPrivacyPolicy() {
        // An implicit VIEW intent on a web address, so whichever app handles web links opens the
        // policy page.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://musicapp.example/policy/"));
        startActivity(browserIntent);
    }

    private void showTermOfService() {
        getActivity().startActivity(new Intent(getActivity(), TermOfServiceActivity.class));
    }
}
