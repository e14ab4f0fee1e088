/*
 * The same page screen under a separate activity name, adding no behaviour.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.activity;

public class WebViewExternalActivity extends WebViewActivity {
}
