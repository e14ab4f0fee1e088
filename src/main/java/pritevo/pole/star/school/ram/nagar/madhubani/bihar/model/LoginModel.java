/*
 * Plain holder for one child: login ID, name, class and section.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar.model;

public class LoginModel {
    public String loginId;
    public String studentName;
    public String className;
    public String sectionName;
}
