// Stand-in: appcompat-v7 is not served; the screens only need a FragmentActivity under this name.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity
{
}
