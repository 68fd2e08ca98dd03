/*
 * One category parsed from the API, holding its id, display name, icon and cover.
 */
package models;

public class CategoryItem {
    public String id;
    public String name;
    public String icon;
    public String cover;
}
