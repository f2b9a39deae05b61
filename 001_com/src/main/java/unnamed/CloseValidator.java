package unnamed;

/**
 * Validator handed to a PromptPanel by KeyValueTablePanel#createDialog.
 * @see KeyValueTablePanel#createDialog
*/

public interface CloseValidator {
    /**
     * Handed to PromptPanel through setValidator. KeyValueTablePanel returns true only when
     * committing its current edit fails.
     */
    boolean canClose();
}
