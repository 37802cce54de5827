/*
 * Builds a responder's reply to a verified request; null sends nothing.
 */
package network2;

import org.json.JSONObject;

public interface RequestHandler {
    JSONObject handle(JSONObject request);
}
