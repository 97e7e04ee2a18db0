set -e
cd target
mkdir -p x gen classes
for a in aar/*.aar; do
  d=x/$(basename "$a")
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} + && res="$res -S $d/res"
done
aapt p -fm --auto-add-overlay --extra-packages "${pkgs#:}" -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.apk
javac -nowarn -d classes $(find gen -name R.java)
