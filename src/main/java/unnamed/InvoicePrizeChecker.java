/*
 * Checks whether an invoice number won a prize, using a JSON document that lists two invoice
 * terms. The document is parsed lazily on the first checkPrize call. Each term's details become
 * two parallel arrays, invoice numbers and prize types, stored in Serializable fields. The
 * argument's fields are read with a different meaning: its term1 names the term to match, and its
 * term2 joined with its numbers1 (which must hold a String) forms the full number. The result is a
 * ChangeTracker that is filled only on a match.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public final class InvoicePrizeChecker {
    public String rawData;
    public String json;

    public String term1;
    public String term2;

    public Serializable numbers1;
    public Serializable numbers2;

    public Serializable prizeTypes1;
    public Serializable prizeTypes2;

    public boolean parsed;

    /**
     * The no-argument form marks the checker as parsed, so checkPrize never parses JSON for it.
     * The int constructor leaves parsed false, so parsing happens on the first call.
     */
    public InvoicePrizeChecker() {
        parsed = true;
    }

    public ChangeTracker checkPrize(InvoicePrizeChecker other) {
        ChangeTracker changeTracker = new ChangeTracker();
        if (!parsed) {
            // JSON text is read from rawData only when json is null or empty; otherwise the stored
            // text is reused.
            if (json == null || "".equals(json)) {
                json = InvoiceUtils.readText(rawData);
            }
            // Each term is parsed in its own try, so a failure in term 1 still lets term 2 load.
            // If a term fails before its arrays are assigned, its number and type fields keep
            // their earlier values.
            try {
                JSONObject jsonRoot = new JSONObject(json);
                term1 = jsonRoot.getJSONObject("invTerm-1").getString("invTerm");
                JSONArray details = jsonRoot.getJSONObject("invTerm-1").getJSONArray("details");

                // throws when there are fewer than two details
                details.getJSONObject(1);

                // Both arrays are filled in step, so index i of each describes the same detail
                // entry.
                String[] invNums = new String[details.length()];
                numbers1 = invNums;
                int[] prizeTps = new int[details.length()];
                prizeTypes1 = prizeTps;
                for (int i = 0; i < details.length(); i++) {
                    JSONObject jsonDetail = details.getJSONObject(i);
                    invNums[i] = jsonDetail.getString("invNum");
                    prizeTps[i] = jsonDetail.getInt("tp");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonRoot = new JSONObject(json);
                term2 = jsonRoot.getJSONObject("invTerm-2").getString("invTerm");
                JSONArray details = jsonRoot.getJSONObject("invTerm-2").getJSONArray("details");

                // throws when there are fewer than two details
                details.getJSONObject(1);

                String[] invNums = new String[details.length()];
                numbers2 = invNums;
                int[] prizeTps = new int[details.length()];
                prizeTypes2 = prizeTps;
                for (int i = 0; i < details.length(); i++) {
                    JSONObject jsonDetail = details.getJSONObject(i);
                    invNums[i] = jsonDetail.getString("invNum");
                    prizeTps[i] = jsonDetail.getInt("tp");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // parsed is set even when both terms failed, so a bad document is not parsed again on
            // later calls.
            parsed = true;
        }

        String prizeType = "";

        // Term 1 is tried first, and term 2 only when term 1 does not match. Example: other.term2
        // "12" and other.numbers1 "345678" give "12345678", and the first invNum equal to it with
        // tp 1 yields "tp-1".
        if (other.term1.equals(term1)) {
            if (parsed && numbers1 != null) {
                String suffix = other.term2 + (String) other.numbers1;
                for (int i = 0; i < ((String[]) numbers1).length; i++) {
                    if (suffix.equals(((String[]) numbers1)[i])) {
                        prizeType = "tp-" + ((int[]) prizeTypes1)[i];
                        break;
                    }
                }

            }
        } else if (other.term1.equals(term2) && parsed && numbers2 != null) {
            String suffix = other.term2 + (String) other.numbers1;
            for (int i = 0; i < ((String[]) numbers2).length; i++) {
                if (suffix.equals(((String[]) numbers2)[i])) {
                    prizeType = "tp-" + ((int[]) prizeTypes2)[i];
                    break;
                }
            }
        }

        // Any match fills the tracker, but only tp-1 and tp-2 set an amount in results; other
        // types leave results unset.
        if (!"".equals(prizeType)) {
            changeTracker.dirty = true;
            changeTracker.computed = true;
            changeTracker.values = prizeType;
            changeTracker.previousStates = "※中獎-雲端發票專屬獎";
            if (prizeType.equals("tp-1")) {
                changeTracker.results = "一百萬";
            }
            if (prizeType.equals("tp-2")) {
                changeTracker.results = "二千元";
            }
        }

        // With no match, the tracker comes back exactly as it was constructed.
        return changeTracker;
    }

    public InvoicePrizeChecker(int i) {}
}
