/*
 * Holds one public static int array of 32 consecutive values in ascending order. The class is
 * final and declares nothing else, so it only gives this table a name.
 */
package app.res;

public final class ResourceIds {
  /**
   * Index 0 is the first listed value and index 31 the last, in the order written.
   */
  public static final int[] ids = {
    2130903295,
    2130903296,
    2130903297,
    2130903298,
    2130903299,
    2130903300,
    2130903301,
    2130903302,
    2130903303,
    2130903304,
    2130903305,
    2130903306,
    2130903307,
    2130903308,
    2130903309,
    2130903310,
    2130903311,
    2130903312,
    2130903313,
    2130903314,
    2130903315,
    2130903316,
    2130903317,
    2130903318,
    2130903319,
    2130903320,
    2130903321,
    2130903322,
    2130903323,
    2130903324,
    2130903325,
    2130903326
  } ;
}
