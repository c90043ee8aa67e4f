/*
 * Abstract binding for the main_activity layout that exposes twelve views as final fields. These
 * are a drawer, a coordinator layout, a swipe-to-refresh container, a nav host frame, a sync
 * status text, an app bar with a collapsing toolbar and a toolbar, a floating action button,
 * bottom navigation, a navigation view and an account fragment container. No bound variables are
 * declared, so the class acts as a typed view holder. The static inflate and bind factories fill
 * it from the layout and use DataBindingUtil's default component when none is passed.
 */
package vet.inpulse.bpscan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public abstract class MainActivityBinding extends ViewDataBinding {
    public final AppBarLayout appBar;
    public final BottomNavigationView bottomNavigation;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final CoordinatorLayout coordinatorLayout;
    public final FragmentContainerView drawerAccountFragment;
    /**
     * In the subclass this is the layout root, taken from slot 0.
     */
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton fab;
    /**
     * Typed as a plain FrameLayout, so only FrameLayout methods are reachable without a cast.
     */
    public final FrameLayout navHost;
    public final NavigationView navigationView;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView syncStatus;
    public final MaterialToolbar toolbar;

    /**
     * Parameters follow alphabetical field order, and the subclass must cast its slots in this
     * same order.
     */
    public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, BottomNavigationView bottomNavigation,
        CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinatorLayout,
        FragmentContainerView drawerAccountFragment, DrawerLayout drawerLayout,
        FloatingActionButton fab, FrameLayout navHost, NavigationView navigationView,
        SwipeRefreshLayout swipeRefresh, TextView syncStatus, MaterialToolbar toolbar
        ) {
        // The base class keeps the root and component; each field below is final and set only
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.bottomNavigation = bottomNavigation;
        this.collapsingToolbar = collapsingToolbar;
        this.coordinatorLayout = coordinatorLayout;
        this.drawerAccountFragment = drawerAccountFragment;
        this.drawerLayout = drawerLayout;
        this.fab = fab;
        this.navHost = navHost;
        this.navigationView = navigationView;
        this.swipeRefresh = swipeRefresh;
        this.syncStatus = syncStatus;
        this.toolbar = toolbar;
    }
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The cast requires that main_activity resolves to a subclass of this type.
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, vet.inpulse.bpscan.R.layout.main_activity, null, false, component);
    }
    @NonNull
    @Deprecated
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MainActivityBinding) ViewDataBinding.inflateInternal(inflater, vet.inpulse.bpscan.R.layout.main_activity, root, attachToRoot, component);
    }
    public static MainActivityBinding bind(@NonNull View view) {
        // Binds a view already inflated from main_activity rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MainActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // Passes the layout id so the base lookup can check the view against main_activity.
        return (MainActivityBinding)bind(component, view, vet.inpulse.bpscan.R.layout.main_activity);
    }
}
