// The head that the browser puts before a user script (SniffWebView.ScriptLoader.openAsset fills
// it with the script's namespace, name, version, hash, version and its metadata block): the
// script's GM_info.
var GM_info = {
    scriptHandler: 'browser',
    scriptMetaStr: '%6$s',
    script: {namespace: '%1$s', name: '%2$s', version: '%3$s', uuid: '%4$s'}
};
