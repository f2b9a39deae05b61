package com.zerog.ia.auto.project;

import java.util.Vector;

public final class LocaleSettings {
  /**
   * Has no initializer, so it is null until setSupportedLocales runs. externalResources, by
   * contrast, starts as an empty Vector.
   */
  private Vector<String> supportedLocales;
  private boolean removeUnreferencedLocaleKeys;
  /**
   * Sorting is on by default, while removing unreferenced keys is off.
   */
  private boolean sortLocaleKeys = true;
  private Vector<ExternalResourceBundle> externalResources = new Vector<>();

  /**
   * Constructor should never be called outside of the serialization code.
   */
  protected LocaleSettings() {
  }

  /**
   * get the different languages supported by the AutoInstaller
   * @return a Vector of String with the different languages supported by the AutoInstaller
   */
  public Vector<String> getSupportedLocales() {
    // May return null. Otherwise it returns the stored Vector itself, so the caller's changes
    // alter these settings.
    return supportedLocales;
  }

  /**
   * set the different locales supported by the AutoInstaller
   * @param localesToBuild : a Vector of String with the locales supported by the AutoInstaller
   */
  protected void setSupportedLocales(Vector<String> localesToBuild) {
    supportedLocales = localesToBuild;
  }

  /**
   * get if the AutoInstaller must remove unused text use locale keys
   * @return true: if the AutoInstaller must remove unused text use locale keys
   *         false: if the AutoInstaller keeps unused text use locale keys
   */
  public boolean getRemoveUnreferencedLocaleKeys() {
    return removeUnreferencedLocaleKeys;
  }

  /**
   * set if the AutoInstaller must remove unused text use locale keys
   * @param removeUnreferencedLocaleKeys : true: if the AutoInstaller must remove unused text use locale keys
   *                           false: if the AutoInstaller keeps all text use locale keys
   */
  public void setRemoveUnreferencedLocaleKeys(boolean removeUnreferencedLocaleKeys) {
    this.removeUnreferencedLocaleKeys = removeUnreferencedLocaleKeys;
  }

  /**
   * get if the AutoInstaller must sort text use locale keys for the deployment
   * @return true: if the AutoInstaller must sort text use locale keys for the deployment
   *         false: otherwise
   */
  public boolean getSortLocaleKeys() {
    return sortLocaleKeys;
  }

  /**
   * set if the AutoInstaller must sort text use locale keys during the deployment
   * @param sortLocaleKeys : true: if the AutoInstaller must sort text use locale keys on deployment
   *                         false: otherwise
   */
  public void setSortLocaleKeys(boolean sortLocaleKeys) {
    this.sortLocaleKeys = sortLocaleKeys;
  }

  /**
   * get a list of external resource bundles(libraries)
   * @return a list of external resource bundles(libraries)
   */
  public Vector<ExternalResourceBundle> getExternalResources() {
    return externalResources;
  }

  /**
   * set a list of external resource bundles(libraries)
   * @param externalResources : the list of external resource bundles(libraries)
   */
  public void setExternalResources(Vector<ExternalResourceBundle> externalResources) {
    // Replaces the whole list reference. A null argument is stored and later returned by
    // getExternalResources.
    this.externalResources = externalResources;
  }
}
