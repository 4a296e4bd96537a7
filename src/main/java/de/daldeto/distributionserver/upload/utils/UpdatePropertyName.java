/*
 * Maps each update property constant to the key string returned by getName; for example,
 * MIGRATION_RULES maps to "migration.rules".
 */
package de.daldeto.distributionserver.upload.utils;

/**
 * Update Property Bezeichner.
 */
public enum UpdatePropertyName {
	
    MIGRATION_RULES("migration.rules"), 
    DELIVERABLE_MIGRATION_RULES("deliverable.migration.rules"), 
    INST_DIR_ARGUMENT("inst.dir.argument"),
    IMAGE_SHORTCUT_ICO_NAME("image.shortcut.ico"),
    IMAGE_ICON_PATH_NAME("image.icon.path"),
    IMAGE_TITLE_PATH_NAME("image.title.path"),
    INST_SCRIPT_EXEC_NAME("inst.script.exec"),
    UNINST_SCRIPT_EXEC_NAME("uninst.script.exec"),
    CHECK_AND_REPAIR_CONTENT_RULE_NAME("check_and_repair_content_rule"),
    CHECK_AND_REPAIR_IGNORE_RULE_NAME("check_and_repair_ignore_rule"),
    /**
     * Unlike the dotted keys above, the last three use underscores or camel case, so lookups must
     * go through getName rather than the constant's name.
     */
    SKIP_DELIVERABLE_MIGRATION_ENABLED("skipDeliverableMigrationEnabled");

	/** Name. */
    private String name;

    /**
     * Constructor.
     * 
     * @param aName Property Name
     */
    UpdatePropertyName(final String aName) {
    	
        name = aName;
    }
    
    /**
     * Liefert den Property Namen.
     * 
     * @return den Property Namen
     */
    public String getName() {
        return name;
    }
}
