package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.y;

/**
 * Stand-in for the support library's AppCompatActivity under the short name the app calls. It
 * hands each call on to the framework's android.app.Activity.
 */
public class u extends Activity
{
    /** getSupportFragmentManager: a() begins a transaction. */
    public final Manager f()
    {
        return new Manager();
    }

    /** getSupportActionBar: b() hides it. */
    public final Bar g()
    {
        return new Bar();
    }

    public final class Manager
    {
        public Transaction a()
        {
            return new Transaction();
        }
    }

    public final class Transaction
    {
        private final android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();

        /** replace */
        public Transaction a(int containerViewId, y fragment)
        {
            transaction.replace(containerViewId, fragment);
            return this;
        }

        /** commit */
        public int a()
        {
            return transaction.commit();
        }
    }

    public final class Bar
    {
        public void b()
        {
            ActionBar bar = getActionBar();
            if (bar != null)
                bar.hide();
        }
    }
}
