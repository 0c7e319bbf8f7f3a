-- Uses each plug-in a little; run it with the README's start.
local function show(value)
  if type(value) ~= "table" then return tostring(value) end
  local keys = {}
  for k in pairs(value) do keys[#keys + 1] = tostring(k) end
  table.sort(keys)
  local parts = {}
  for _, k in ipairs(keys) do
    parts[#parts + 1] = k .. "=" .. show(value[k] == nil and value[tonumber(k)] or value[k])
  end
  return "{" .. table.concat(parts, ", ") .. "}"
end

local function printer(name)
  return function(...)
    local parts = {}
    for i = 1, select("#", ...) do parts[i] = show((select(i, ...))) end
    print(name .. ": " .. table.concat(parts, ", "))
  end
end

-- Realtime Database
local database = require "plugin.firebase_database"
local valueWatch = database.addValueWatch({"scores"}, printer("value of scores"))
database.addChildWatch({"scores"}, printer("child of scores"))
database.writeValue({"scores", "ann"}, 10, printer("written ann"))
database.writeValue({"scores"}, {ann = 12, bob = 7}, printer("written scores"))
database.pushAndWriteValue({"scores"}, 3, function(key, message)
  print("pushed: " .. key .. ", " .. tostring(message))
  database.removeWatch(valueWatch)
  database.writeValue({"scores", "bob"}, nil, printer("removed bob, after the value watch"))
end)
print("a path segment that is no string: " .. select(2, pcall(database.writeValue, {true}, 1, print)))

-- Firestore, with another client writing through the SDK
local firestore = require "plugin.firebase_firestore"
local FirebaseFirestore = luajava.bindClass("com.google.firebase.firestore.FirebaseFirestore")
local rooms1 = FirebaseFirestore:getInstance():document("rooms/1")
local room = luajava.newInstance("java.util.HashMap")
room:put("name", "lobby")
rooms1:set(room)
local roomWatch
roomWatch = firestore.addDocumentWatch{documentPath = {"rooms", "1"}, onError = printer("room error"),
  notifyMetadataChanges = true, onSuccess = function(data, metadata)
    printer("room")(data, metadata)
    if not metadata.hasPendingWrites and data.name == "lobby" then
      room:put("name", "arena")
      rooms1:set(room)
    elseif not metadata.hasPendingWrites then
      firestore.removeDocumentWatch(roomWatch)
      room:put("name", "closed (after the watch)")
      rooms1:set(room)
    end
  end}
firestore.fetchDocument{documentPath = {"rooms", "1"}, onSuccess = printer("fetched room"), onError = print}
firestore.fetchDocument{documentPath = {"rooms", "2"}, onSuccess = printer("fetched missing room"), onError = print}
firestore.abortFetchDocument(firestore.fetchDocument{documentPath = {"rooms", "1"},
  onSuccess = printer("aborted fetch (never printed)"), onError = print})
print("an odd path: " .. select(2, pcall(firestore.fetchDocument, {documentPath = {"rooms"}, onSuccess = print, onError = print})))

-- Each network: show an ad once it is available, one before it has loaded, and one with an empty id
for _, name in ipairs({"tpnfacebookaudience", "tpnmobvista"}) do
  local ads = require("plugin." .. name)
  ads.init({appId = "example", appKey = "example"})
  local interstitial, incentivized = printer(name .. " interstitial"), printer(name .. " incentivized")
  ads.setInterstitialListener(function(...)
    interstitial(...)
    local event, screenId, value = ...
    if event == "availabilityChanged" and value then
      print(name .. " ready: " .. tostring(ads.hasInterstitialReady(screenId)))
      ads.showInterstitial(screenId)
    end
  end)
  ads.setIncentivizedListener(function(...)
    incentivized(...)
    local event, screenId, value = ...
    if event == "availabilityChanged" and value then ads.showIncentivized(screenId) end
  end)
  ads.cacheInterstitial("menu")
  ads.cacheIncentivized("shop")
  ads.cacheIncentivized("early")
  ads.showIncentivized("early")
  ads.cacheInterstitial("")
end
