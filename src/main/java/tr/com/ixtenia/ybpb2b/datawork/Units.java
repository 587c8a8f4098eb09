/*
 * Exposes one unit type string; with no setter or constructor, only reflection can fill it.
 */
package tr.com.ixtenia.ybpb2b.datawork;

public class Units {

    private String unitType;

    public String getUnitType() {
        return this.unitType;
    }
}
