// Stand-in for the Pangle (ByteDance) ad SDK (not served): a dislike reason. The stand-in's blank
// ads offer none.
package com.bytedance.sdk.openadsdk;

public class FilterWord {

    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
