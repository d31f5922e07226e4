package unnamed;

/** Stand-in for appcompat's AlertController.AlertParams (package-private there): the checked-items array. */
public class AlertParams {
    public boolean[] mCheckedItems;
}
