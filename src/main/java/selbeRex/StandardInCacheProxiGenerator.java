/*
 * A StandardProxiGenerator variant with inCache set to true, passing true to the base generate and
 * using PersistentObject as the constructor object type.
 */
package selbeRex;

import model.Model;

public class StandardInCacheProxiGenerator extends StandardProxiGenerator {

    public StandardInCacheProxiGenerator(model.Class clss, Model model, boolean fake, boolean useIconVisitor) {
        super(clss, model, fake, useIconVisitor);
        this.inCache = true;
    }

    public String generate() {
        return super.generate(true);
    }

    @Override
    protected String getConstructorObjectType() {
        return "PersistentObject";
    }
}
