/*
 * Shows the logged-in account's students in a spinner and a grid of portal sections, and opens
 * each section in WebViewActivity for the chosen student. onCreate reads the student rows from
 * DBHelper before initializeViews, which needs that list to fill the spinner. Selecting a student
 * stores its loginId both in the loginId field and in the FCM_STUD_LOGIN preferences. Grid clicks
 * then build the page URL from that field. The logout icon clears the saved login through
 * PreferenceManager and returns to LoginActivity.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.R;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.adapter.HomeGridAdapter;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.constants.PreferenceManager;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper.DBHelper;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.model.LoginModel;

public class HomeActivity extends AppCompatActivity {

    GridView gridView;
    Spinner spinner;
    /**
     * Rows loaded from the local database; spinner position i refers to row i because the labels
     * are built in list order.
     */
    ArrayList<LoginModel> loginModelArrayList;
    ImageView logoutIcon;
  /**
   * loginId of the student last picked in the spinner; it is null until a selection is reported,
   * and string concatenation then writes the text null into the URL.
   */
  String loginId;
    TextView studentDetailsTextView;
    String extra="";
    static final String COMMA_SEPARATOR = ", ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before initializeViews, which reads this list to build the spinner labels.
        loginModelArrayList = new DBHelper(HomeActivity.this).getDetails();
        initializeViews();
    }

    private void initializeViews() {
        Toolbar myToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolBar);
        ArrayList<String> students = new ArrayList<>();


        // Each label ends with the separator too: name X, class 5 and section B give "X, 5, B, ".
        for (int i = 0; i < loginModelArrayList.size(); i++) {
            students.add(loginModelArrayList.get(i).studentName + COMMA_SEPARATOR +
                    loginModelArrayList.get(i).className + COMMA_SEPARATOR +
                    loginModelArrayList.get(i).sectionName + COMMA_SEPARATOR);
        }
        spinner = findViewById(R.id.home_student_spinner);




        ArrayAdapter<String> myAdapter = new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_spinner_item, students);
        myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(myAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    loginId = loginModelArrayList.get(position).loginId;
            // commit writes synchronously, so the stored id is in place before the handler
            // returns; LoginActivity fills the same file and key after a fresh login.
            SharedPreferences.Editor editor = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE).edit();
            editor.putString("loginid", loginId);
            editor.commit();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Both arrays are indexed by grid position, so url_array needs at least as many entries as
        // grid_array, whose length sets the grid's item count in HomeGridAdapter.
        final String[] urlArray = getResources().getStringArray(R.array.url_array);
        final String[] gridName = getResources().getStringArray(R.array.grid_array);

        gridView = findViewById(R.id.home_grid_view);
        HomeGridAdapter homeGridAdapter = new HomeGridAdapter(HomeActivity.this);
        gridView.setAdapter(homeGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                Log.d("HomeActivity","http://portal.example/mw/user/" + urlArray[position] + "?LoginId=" + loginId);
                // Appends the url_array entry and then ?LoginId= with the selected id, so entry p
                // and id 42 end in /user/p?LoginId=42.
                intent.putExtra("URL", "http://portal.example/mw/user/" + urlArray[position] + "?LoginId=" + loginId);
                intent.putExtra("TITLE", gridName[position]);
                startActivity(intent);
            }
        });

        logoutIcon = findViewById(R.id.toolbar_logout);
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                logoutIcon.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.icon_click));
                // The saved login is cleared before navigating, and finish removes this screen so
                // Back from the login screen does not return here.
                PreferenceManager.clearLogin(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
                HomeActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
