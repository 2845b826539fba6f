/*
 * Shows the main layout and puts the DTH recharge fragment in its container when the activity
 * first starts.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oli2020.R;

/**
 * The launcher: hosts the DTH recharge screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a restore, the fragment manager brings back the saved fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new DthRechargeFragment()).commit();
        }
    }
}
