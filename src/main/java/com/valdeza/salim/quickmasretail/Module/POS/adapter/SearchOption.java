/*
 * Holds one immutable search choice: displayOption is the text SearchAdapter shows, while
 * uniqueOption, name and fullName are the fields its filter matches by prefix. Being Serializable
 * lets it be put in an Intent or Bundle.
 */
package com.valdeza.salim.quickmasretail.Module.POS.adapter;

import java.io.Serializable;

public class SearchOption implements Serializable {

    private final String uniqueOption;
    private final String displayOption;
    private final String name;
    private final String fullName;


    public SearchOption(String uniqueOption, String displayOption, String name, String fullName){
        this.uniqueOption = uniqueOption;
        this.displayOption = displayOption;
        this.name = name;
        this.fullName = fullName;
    }

    public String getUniqueOption() {
        return uniqueOption;
    }

    public String getDisplayOption() {
        return displayOption;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }
}
