package net.zensalia.playmev2.realm;

import io.realm.RealmObject;

/**
 * A genre tag on the genre screen. Objects from Realm are GenreRealmProxy instances whose
 * accessors read and write the stored row.
 */
public class Genre extends RealmObject {

    private String name;
    private boolean isSelected;
    /**
     * Only genres the user added can be deleted.
     */
    private boolean deleteable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isDeleteable() {
        return deleteable;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
    }
}
