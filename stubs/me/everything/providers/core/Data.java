// Stand-in for me.everything's providers-android Data (not served here): the rows a provider
// query gave.
package me.everything.providers.core;

import java.util.List;

public class Data<T> {
    private final List<T> list;

    public Data(List<T> list) {
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }
}
