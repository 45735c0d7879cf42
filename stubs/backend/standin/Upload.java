// Stand-in of the app's backend: a file part of a multipart request, kept in memory and served back by GET.
package standin;

/** An uploaded file, stored under {@link #path} (e.g. /uploads/3.jpg). */
public final class Upload {

    public final String field;
    public final String filename;
    public final String contentType;
    public final byte[] bytes;
    /** Absolute path on the stand-in, e.g. "/uploads/3.jpg". */
    public final String path;

    Upload(String field, String filename, String contentType, byte[] bytes, String path) {
        this.field = field;
        this.filename = filename;
        this.contentType = contentType;
        this.bytes = bytes;
        this.path = path;
    }

    /** The fetchable absolute URL, e.g. "http://www.salon-app.example/uploads/3.jpg". */
    public String url() {
        return StandInBackend.BASE_URL + path;
    }

    /** The path without its leading slash, for the legacy HttpHelper.genUrl(path) consumers. */
    public String relative() {
        return path.substring(1);
    }
}
