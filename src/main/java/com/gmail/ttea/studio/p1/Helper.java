package com.gmail.ttea.studio.p1;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

public class Helper {

    /**
     * Each item of the bottom bar opens its screen.
     */
    public static void setupBottomNavigationView(final Context context, BottomNavigationView bottomNavigationView) {
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.nav_home:
                                context.startActivity(new Intent(context, MainActivity.class));
                                break;

                            case R.id.nav_info:
                                context.startActivity(new Intent(context, InfoActivity.class));
                                break;
                        }
                        return true;
                    }
                });
    }
}
