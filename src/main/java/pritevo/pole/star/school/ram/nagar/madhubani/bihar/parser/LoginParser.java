/*
 * Sends a user ID and password to the portal's login address and translates the JSON answer for a
 * LoginParserListener. userLogin builds the address, and AsyncLoader fetches it. The anonymous
 * listener then calls exactly one of three callbacks: data, connection error or processing error.
 * Every path calls loginParserListener without a null check, so it must be set before the answer
 * arrives.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.parser;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper.AsyncLoader;
import pritevo.pole.star.school.ram.nagar.madhubani.bihar.model.LoginModel;

public class LoginParser {

    public interface LoginParserListener {
        void loginParserDidReceiveData(ArrayList<LoginModel> listResponse);

        void loginParserDidReceivedConnectionError(AsyncLoader.Status status);

        void loginParserDidReceivedProcessingError(String errorMessage);
    }

    private LoginParserListener loginParserListener;

    public LoginParser(Context context) {
    }

    public void setLoginParserListener(LoginParserListener loginParserListener) {
        this.loginParserListener = loginParserListener;
    }

    public void userLogin(String userId, String password) {
        // Uri.encode escapes & and =, so "a&b" becomes "a%26b" and cannot add a query parameter.
        String url = AsyncLoader.PORTAL_API + "login?UserId=" + Uri.encode(userId) + "&Password=" + Uri.encode(password);
        AsyncLoader.load(url, new AsyncLoader.AsyncLoaderListener() {
            @Override
            public void asyncLoaderDidReceiveData(String data) {
                ArrayList<LoginModel> loginModels = new ArrayList<>();
                try {
                    JSONObject response = new JSONObject(data);
                    // A missing Success key throws JSONException, which ends in the generic
                    // processing error below.
                    if (!response.getBoolean("Success")) {
                        loginParserListener.loginParserDidReceivedProcessingError(response.getString("Message"));
                        return;
                    }
                    // Each student is a JSON array read by position, for example ["1011","Asha
                    // Kumari","V","A"] as login ID, name, class and section.
                    JSONArray students = response.getJSONArray("Students");
                    for (int i = 0; i < students.length(); i++) {
                        JSONArray student = students.getJSONArray(i);
                        LoginModel loginModel = new LoginModel();
                        loginModel.loginId = student.getString(0);
                        loginModel.studentName = student.getString(1);
                        loginModel.className = student.getString(2);
                        loginModel.sectionName = student.getString(3);
                        loginModels.add(loginModel);
                    }
                } catch (JSONException e) {
                    // Any malformed entry discards the children already parsed, so a list is
                    // delivered only when every entry reads.
                    loginParserListener.loginParserDidReceivedProcessingError("The portal's answer could not be read");
                    return;
                }
                // An empty Students array delivers an empty list rather than an error.
                loginParserListener.loginParserDidReceiveData(loginModels);
            }

            @Override
            public void asyncLoaderDidReceiveError(AsyncLoader.Status status) {
                // The status passes through unchanged, so SERVER_ERROR here means the portal
                // answered with something other than 200.
                loginParserListener.loginParserDidReceivedConnectionError(status);
            }
        });
    }
}
