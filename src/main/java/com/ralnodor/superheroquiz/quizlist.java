package com.ralnodor.superheroquiz;

public class quizlist {
    // The hero names, each shown by the drawable "a" plus its index.
    public static String[] imagelist() {
        return new String[]{"superman", "batman", "spiderman", "ironman", "hulk",
                "thor", "flash", "aquaman", "wolverine", "hawkeye"};
    }
}
