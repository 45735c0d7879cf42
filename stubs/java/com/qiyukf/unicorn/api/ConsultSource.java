/* Stand-in for the NetEase QiYu customer-service SDK (com.qiyukf.unicorn), a service that can't be had here: calls are answered as a device that can't reach it would see them. */
package com.qiyukf.unicorn.api;

/** Where a consultation comes from: a URI, a title and custom information. */
public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
