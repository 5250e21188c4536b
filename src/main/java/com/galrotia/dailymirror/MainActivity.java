package com.galrotia.dailymirror;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Hosts the home, search and bookmarks tabs in main_container. The settings button opens the
 * separate Offline screen instead of a tab.
 */
public class MainActivity extends AppCompatActivity {

    /** Set while the sign-in screen is open from the bookmarks tab, so that it comes back there. */
    public static Boolean fromBookmark = false;
    /** The web address of the article last opened, sent by the share sheet. */
    public static String shareUrl = "";
    View navHome, navSearch, navBookmark, navSettings;
    /**
     * Created once per activity and reused, so a tab keeps its state when another tab is shown.
     */
    HomeFragment homeFragment = new HomeFragment();
    SearchFragment searchFragment = new SearchFragment();
    BookmarkFragment bookmarkFragment = new BookmarkFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navHome = findViewById(R.id.nav_home);
        navSearch = findViewById(R.id.nav_search);
        navBookmark = findViewById(R.id.nav_bookmark);
        navSettings = findViewById(R.id.nav_settings);

        navHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(homeFragment);
            }
        });
        navSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(searchFragment);
            }
        });
        navBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(bookmarkFragment);
            }
        });
        navSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Offline.class));
            }
        });

        // performClick runs the same listener a tap would, so the first tab goes through
        // showFragment. Only the chosen tab is added, and the others are added on first use.
        if (fromBookmark) {
            navBookmark.performClick();
        } else {
            navHome.performClick();
        }

        // A tapped push notification starts this screen with the article's ids as extras.
        Bundle extras = getIntent().getExtras();
        // The key must match the extra's spelling exactly. All extras, CategoryID included, are
        // passed on to ViewNews.
        if (extras != null && extras.getString("ArticledID") != null) {
            ViewNews.IsComingFromNotifications = true;
            startActivity(new Intent(getApplicationContext(), ViewNews.class).putExtras(extras));
        }
    }

    /** Each fragment is added the first time it is shown; after that it is only shown or hidden. */
    void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every added fragment except the target, so at most one tab is visible.
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            if (added != fragment) {
                transaction.hide(added);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // commit is asynchronous, and the change applies on a later main-loop pass. Calling it
        // after the activity's state is saved throws.
        transaction.commit();
    }
}
