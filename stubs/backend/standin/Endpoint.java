// Stand-in of the app's backend (the PHP server at <host>/index.php?controller=..&action=..):
// one API endpoint of the stand-in backend server.
package standin;

import java.util.Map;

/** Computes the answer to one controller/action from the request and the in-memory state. */
@FunctionalInterface
public interface Endpoint {

    /**
     * @param params query-string and body parameters (a key sent twice keeps its last value, as PHP does)
     * @param files  multipart file parts by field name, already stored and served back by GET at {@link Upload#url()}
     * @param state  the stand-in's state; the server holds its lock while the endpoint runs
     */
    Response handle(Map<String, String> params, Map<String, Upload> files, State state) throws Exception;
}
