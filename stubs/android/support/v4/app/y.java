package android.support.v4.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under the short name the app calls. It hands each
 * call on to the framework's android.app.Fragment.
 */
public class y extends Fragment
{
    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    /** onDestroy */
    public void b()
    {
        super.onDestroy();
    }

    /** getActivity */
    public final Activity g()
    {
        return getActivity();
    }

    /** startActivity */
    public final void a(Intent intent)
    {
        startActivity(intent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        a(view, savedInstanceState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        a(requestCode, resultCode, data);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        return a(item);
    }

    @Override
    public final void onDestroy()
    {
        b();
    }
}
