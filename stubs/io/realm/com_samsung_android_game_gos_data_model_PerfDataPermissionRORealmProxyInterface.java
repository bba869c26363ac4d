// Stands in for the Realm database library (io.realm): the accessor interface its annotation
// processor generates for PerfDataPermissionRO; exactly the realmGet$/realmSet$ pairs the model overrides.
package io.realm;

public interface com_samsung_android_game_gos_data_model_PerfDataPermissionRORealmProxyInterface {
    String realmGet$lastHandshakeTime();
    String realmGet$paramListCsv();
    int realmGet$permPolicy();
    int realmGet$permType();
    String realmGet$pkgName();
    void realmSet$lastHandshakeTime(String lastHandshakeTime);
    void realmSet$paramListCsv(String paramListCsv);
    void realmSet$permPolicy(int permPolicy);
    void realmSet$permType(int permType);
    void realmSet$pkgName(String pkgName);
}
