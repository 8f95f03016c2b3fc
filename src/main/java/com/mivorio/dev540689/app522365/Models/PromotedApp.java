/*
 * An app promoted in the "more apps" list: its name and store package.
 */
package com.mivorio.dev540689.app522365.Models;

public class PromotedApp {
    private final String name;
    private final String packageName;

    public PromotedApp(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
