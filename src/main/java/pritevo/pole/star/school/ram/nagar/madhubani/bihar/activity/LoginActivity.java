/*
 * Signs a user in, or skips straight to HomeActivity when the is_login preference flag is already
 * set from an earlier login. A valid form is sent through LoginParser, whose listener handles
 * success, network failure and server-side error. On success the returned student rows go into
 * DBHelper and the login flag and typed user id are saved. Every student's loginId is then
 * registered with the server alongside the Firebase token, and the first student's dashboard opens
 * in WebViewActivity. The sign-up button opens a request-access page in WebViewExternalActivity
 * instead.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.R;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.constants.PreferenceManager;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper.AsyncLoader;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper.DBHelper;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.model.LoginModel;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.parser.LoginParser;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.parser.SendGcmParser;

public class LoginActivity extends AppCompatActivity {

    Button loginButton, signupButton;
    EditText userIdEditText, passwordEditText;
    private final int PERMISSION_REQUEST_CODE = 100;
    private static final String LOGIN_ACTIVITY = "LOGIN_ACTIVITY";
  String loginId = "";

    String registrationId = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish keeps the login layout from being inflated when a saved
        // session exists, so later launches land on HomeActivity rather than on the dashboard
        // opened after a fresh login.
        if (PreferenceManager.getBooleanForKey(LoginActivity.this, "is_login")) {
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        initializeViews();
    }

    private void initializeViews() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // setStatusBarColor exists from Lollipop on and only takes effect with translucent status
        // cleared and system bar backgrounds drawn by the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }

        userIdEditText = findViewById(R.id.login_userId);
        passwordEditText = findViewById(R.id.login_password);

        // Prefills the id stored through saveLoginId on the last successful login.
        final String userName = PreferenceManager.getLastLoginId(LoginActivity.this);
        userIdEditText.setText(userName);
        // A raw input type switches the keyboard to a phone keypad without filtering which
        // characters can be entered.
        userIdEditText.setRawInputType(InputType.TYPE_CLASS_PHONE);

        loginButton = findViewById(R.id.login_button);
        signupButton = findViewById(R.id.login_new_user);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until both fields hold text.
                if (validate()) {

                    final ProgressDialog progressDialog = new ProgressDialog(LoginActivity.this);
                    progressDialog.setMessage("Logging in");
                    progressDialog.setCancelable(false);
                    // The dialog cannot be cancelled, so each listener callback below dismisses it
                    // before anything else.
                    progressDialog.show();

                    LoginParser loginParser = new LoginParser(LoginActivity.this);
                    loginParser.userLogin(userIdEditText.getText().toString(),passwordEditText.getText().toString());
                    loginParser.setLoginParserListener(new LoginParser.LoginParserListener() {
                        @Override
                        public void loginParserDidReceiveData(ArrayList<LoginModel> listResponse) {
                            progressDialog.dismiss();

                            DBHelper dbHelper = new DBHelper(LoginActivity.this);
                            // Persists the rows that HomeActivity later reads with getDetails to
                            // build its student spinner.
                            dbHelper.addLoginDetails(listResponse);

                            // Setting is_login makes the next onCreate skip the form; the id saved
                            // next is the typed text, not a returned loginId.
                            PreferenceManager.saveBooleanForKey(LoginActivity.this,"is_login",true);
                            PreferenceManager.saveLoginId(userIdEditText.getText().toString(), LoginActivity.this);

                            ArrayList<String> arrayList = new ArrayList<>();

                            // Collects one loginId per returned student so the token is registered
                            // for all of them in one call.
                            for (int i = 0; i < listResponse.size(); i++) {
                                arrayList.add(listResponse.get(i).loginId);
                            }
                            sendGCMToServer(arrayList);
                            SharedPreferences.Editor editor = getSharedPreferences("FCM_STUD_LOGIN", MODE_PRIVATE).edit();
                            // get(0) needs a non-empty response; the first student becomes the
                            // default for both the push preference and the dashboard URL.
                            editor.putString("loginid", listResponse.get(0).loginId);
                            editor.commit();
                            Intent i = new Intent(LoginActivity.this,WebViewActivity.class);
                            Log.d("HomeActivity","http://portal.example/mw/user/" + "mwdashboard?LoginId=" + userName);
                            i.putExtra("URL","http://portal.example/mw/user/" + "mwdashboard?LoginId=" + listResponse.get(0).loginId);
                            i.putExtra("TITLE","dashboard");
                            startActivity(i);
                            finish();

                        }

                        @Override
                        public void loginParserDidReceivedConnectionError(AsyncLoader.Status status) {
                            progressDialog.dismiss();
                            // The fields are kept here so the user can retry with the same
                            // entries.
                            Toast.makeText(LoginActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void loginParserDidReceivedProcessingError(String errorMessage) {
                            progressDialog.dismiss();
                            // A processing error clears both fields and shows the message passed
                            // in by the parser.
                            userIdEditText.getText().clear();
                            passwordEditText.getText().clear();
                            Toast.makeText(LoginActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Request access uses WebViewExternalActivity, while logged-in pages go to
                // WebViewActivity.
                Intent intent = new Intent(LoginActivity.this, WebViewExternalActivity.class);
                intent.putExtra("URL", "http://portal.example/mw/user/requestaccess?");
                intent.putExtra("TITLE", "Request Access");
                startActivity(intent);
            }
        });
    }

    private void sendGCMToServer(ArrayList<String> arrayList) {


        // Keeps the current Firebase token in registrationId and passes it as is, with a fixed
        // "NA" as the third argument, alongside every student's loginId.
        registrationId = FirebaseInstanceId.getInstance().getToken();
        new SendGcmParser(LoginActivity.this).sendGCMDetails(arrayList, registrationId, "NA");
    }

    /**
     * Checks the user id before the password, so when both are empty only the id field shows an
     * error; a value of spaces counts as filled because only the exact empty string is rejected.
     */
    private boolean validate() {
        String userId = userIdEditText.getText().toString();
        String userpassword = passwordEditText.getText().toString();
        if (userId.equals("")) {
            userIdEditText.setError("Invalid username");
            return false;
        }
        else if (userpassword.equals("")) {
            passwordEditText.setError("Enter password");
            return false;
        }
        return true;
    }
}
