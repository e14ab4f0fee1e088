/*
 * Exposes the app-scoped C2D_MESSAGE permission name as a compile-time string constant.
 */
package pritevo.pole.star.school.ram.nagar.madhubani.bihar;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="pritevo.pole.star.school.ram.nagar.madhubani.bihar.permission.C2D_MESSAGE";
  }
}
