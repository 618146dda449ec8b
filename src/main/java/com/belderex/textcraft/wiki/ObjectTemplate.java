/*
 * Holds one object's wiki fields and renders them as an Object template call, one "|key=value"
 * line each. Recipe defaults to empty, which gives an empty recipe line.
 */
package com.belderex.textcraft.wiki;

public class ObjectTemplate {
    String name;
    String resource;
    String tool;
    double encumbrance;
    String recipe = "";
    public String render() {
        return
                "{{Object\n" +
                        "|name=" + name + "\n" +
                        "|resource=" + resource + "\n" +
                        "|tool=" + tool + "\n" +
                        "|encumbrance=" + encumbrance + "\n" +
                        "|recipe=" + recipe + "\n" +
                        "}}";
    }
}
