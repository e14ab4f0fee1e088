/*
 * Registers one device token with the portal for each child login ID. It sends one request per ID
 * and passes a null listener, so answers and failures are ignored; an empty list sends nothing.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.parser;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import pritevo.pole.star.school.ram.nagar.madhubani.bihar.helper.AsyncLoader;

public class SendGcmParser {

    public SendGcmParser(Context context) {
    }

    public void sendGCMDetails(ArrayList<String> loginIds, String registrationId, String deviceId) {
        for (String loginId : loginIds) {
            AsyncLoader.load(AsyncLoader.PORTAL_API + "registerdevice?LoginId=" + Uri.encode(loginId)
                    + "&RegistrationId=" + Uri.encode(registrationId) + "&DeviceId=" + Uri.encode(deviceId), null);
        }
    }
}
